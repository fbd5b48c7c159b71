// Stand-in for the CMB (China Merchants Bank) pay SDK (not the real SDK): receives results.
package cmbapi;

public interface CMBEventHandler {

    void onResp(CMBResponse resp);
}
