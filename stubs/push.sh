#!/bin/bash
# Replacement for the app's push server, which can't be had here: Debian's prosody with
# stubs/prosody/prosody.cfg.lua (install it with `apt-get install prosody`).
#   stubs/push.sh start   start it as the calling user, wait until it answers on port 5222
#   stubs/push.sh stop    stop it
# It listens on BACKEND_HOST (default 127.0.0.1, the address the hosts file gives push.syvitra.example);
# accounts, pid file and log go to run/prosody/.
cd "$(dirname "$0")/.." || exit 1
export PUSH_HOST=${BACKEND_HOST:-127.0.0.1}
export PUSH_RUN=$PWD/run/prosody
PID_FILE=$PUSH_RUN/prosody.pid
LOG=$PUSH_RUN/prosody.log

running() {
    [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null
}

case "$1" in
start)
    if running; then
        echo "push server already running (pid $(cat "$PID_FILE"))"
        exit 0
    fi
    mkdir -p "$PUSH_RUN"
    nohup prosody --config "$PWD/stubs/prosody/prosody.cfg.lua" -F >"$PUSH_RUN/prosody.out" 2>&1 &
    echo $! >"$PID_FILE"
    for _ in $(seq 1 40); do
        if (exec 3<>"/dev/tcp/$PUSH_HOST/5222") 2>/dev/null; then
            echo "push server started (pid $(cat "$PID_FILE")), log $LOG"
            exit 0
        fi
        running || break
        sleep 0.5
    done
    echo "push server did not come up"
    cat "$PUSH_RUN/prosody.out" "$LOG" 2>/dev/null
    exit 1
    ;;
stop)
    if running; then
        kill "$(cat "$PID_FILE")"
        echo "push server stopped"
    else
        echo "push server not running"
    fi
    rm -f "$PID_FILE"
    ;;
*)
    echo "usage: $0 start|stop"
    exit 2
    ;;
esac
