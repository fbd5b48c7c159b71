package cn.syvitra.driver.adapter;

import android.content.Context;

import cn.syvitra.driver.bean.HistoryPositionInfo;

import java.util.List;

/**
 * Lists places found for a new destination: the name on the first line and the address detail
 * below it, as the position picker shows a HistoryPositionInfo. The caller's list is kept, so it is
 * changed in place and then notified.
 */
public class ChoosePositionAdapter extends SelectPositionAdapter {

    public ChoosePositionAdapter(Context context, List<HistoryPositionInfo> positions) {
        super(context, positions);
    }
}
