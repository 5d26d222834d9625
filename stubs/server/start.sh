#!/usr/bin/env bash
# Starts the stub quiz server (QuizStubServer.java) in the background on 127.0.0.1:443, fresh:
# a server this script started before is stopped first. Makes, when needed, its self-signed key
# and the app JVM's trust store and hosts file in target/stub-server (never committed); the pom's
# surefire argLine points the tests at them.
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=target/stub-server
mkdir -p "$dir"
bash stubs/server/stop.sh
if [ ! -f "$dir/truststore.jks" ]; then
  rm -f "$dir/server.jks" "$dir/server.crt"
  keytool -genkeypair -alias quiz -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=www.quiz-server.example -ext SAN=dns:www.quiz-server.example \
    -keystore "$dir/server.jks" -storetype JKS -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias quiz -keystore "$dir/server.jks" -storepass changeit -file "$dir/server.crt"
  keytool -importcert -noprompt -alias quiz -file "$dir/server.crt" \
    -keystore "$dir/truststore.jks" -storetype JKS -storepass changeit
fi
printf '127.0.0.1 localhost\n127.0.0.1 www.quiz-server.example\n' > "$dir/hosts"
rm -f "$dir/log.txt"
nohup java stubs/server/QuizStubServer.java stubs/server "$dir" > "$dir/server.out" 2>&1 &
echo $! > "$dir/pid"
for _ in $(seq 1 60); do
  if grep -q listening "$dir/server.out"; then exit 0; fi
  kill -0 "$(cat "$dir/pid")" 2>/dev/null || break
  sleep 0.5
done
cat "$dir/server.out" >&2
echo "stub quiz server did not start" >&2
exit 1
