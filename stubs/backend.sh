#!/bin/bash
# Replacement for the app's back end and its position server, which can't be had here:
#   stubs/backend.sh start   compile stubs/backend, make the certificate once, start the server
#   stubs/backend.sh stop    stop it
# The server listens on 127.0.0.1:443 (HTTPS, every host name in stubs/hosts) and 127.0.0.1:8182
# (position server, reached through the http proxy setting). Certificate, keystore, truststore,
# classes, pid file and log go to run/stubs/. The app's JVM takes the settings in the pom's run.props.
cd "$(dirname "$0")/.." || exit 1
OUT=run/stubs
PASS=changeit
# BACKEND_HOST: the loopback address to listen on (default 127.0.0.1; give the app a hosts file to match).
HOST=${BACKEND_HOST:-127.0.0.1}
PID_FILE=$OUT/backend.pid
LOG=$OUT/backend.log

running() {
    [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null
}

answers() {
    (exec 3<>"/dev/tcp/$HOST/$1") 2>/dev/null
}

gson_jar() {
    local cp
    if (cd stubs/backend && mvn -q dependency:build-classpath -Dmdep.outputFile="../../$OUT/classpath.txt" >/dev/null 2>&1); then
        cp=$(cat "$OUT/classpath.txt")
    fi
    [ -n "$cp" ] || cp=$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar:$HOME/.m2/repository/org/igniterealtime/smack/smack/3.2.1/smack-3.2.1.jar
    echo "$cp"
}

make_certificate() {
    [ -f "$OUT/keystore.jks" ] && [ -f "$OUT/truststore.jks" ] && return 0
    rm -f "$OUT/keystore.jks" "$OUT/truststore.jks" "$OUT/backend.pem"
    local san
    san=$(grep -v '^#' stubs/hosts | awk 'NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }')
    san="${san}ip:127.0.0.1"
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=api.example, O=Backend stand-in" -ext "SAN=$san" \
        -keystore "$OUT/keystore.jks" -storetype JKS -storepass $PASS -keypass $PASS >/dev/null 2>&1 || return 1
    keytool -exportcert -rfc -alias backend -keystore "$OUT/keystore.jks" -storepass $PASS \
        -file "$OUT/backend.pem" >/dev/null 2>&1 || return 1
    keytool -importcert -noprompt -alias backend -file "$OUT/backend.pem" \
        -keystore "$OUT/truststore.jks" -storetype JKS -storepass $PASS >/dev/null 2>&1
}

case "$1" in
start)
    if running; then
        echo "backend already running (pid $(cat "$PID_FILE"))"
        exit 0
    fi
    mkdir -p "$OUT/classes"
    GSON=$(gson_jar)
    javac -encoding UTF-8 -d "$OUT/classes" -cp "$GSON" stubs/backend/src/*.java || exit 1
    make_certificate || { echo "keytool failed"; exit 1; }
    nohup java -Dbackend.host=$HOST -cp "$OUT/classes:$GSON" Backend stubs/backend/seed.json "$OUT/keystore.jks" $PASS >"$LOG" 2>&1 &
    echo $! >"$PID_FILE"
    for _ in $(seq 1 60); do
        if answers 443 && answers 8182; then
            echo "backend started (pid $(cat "$PID_FILE")), log $LOG"
            exit 0
        fi
        running || break
        sleep 0.5
    done
    echo "backend did not come up, see $LOG"
    cat "$LOG"
    exit 1
    ;;
stop)
    if running; then
        kill "$(cat "$PID_FILE")"
        echo "backend stopped"
    else
        echo "backend not running"
    fi
    rm -f "$PID_FILE"
    ;;
*)
    echo "usage: $0 start|stop"
    exit 2
    ;;
esac
