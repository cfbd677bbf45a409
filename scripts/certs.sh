#!/usr/bin/env bash
# Points the news hosts at this machine for the stand-in server: its certificate for every host
# (made here by keytool, never committed), a trust store holding it, and a hosts file.
set -euo pipefail
D=target/stub-server
HOSTS="www.news-site.example english.news-site.example french.news-site.example spanish.news-site.example www.news-app.example"
mkdir -p "$D"
if [ ! -f "$D/truststore.p12" ]; then
    san=$(printf 'dns:%s,' $HOSTS localhost)
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 30 -dname CN=news-site.example \
        -ext "SAN=${san%,}" -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit
    keytool -exportcert -alias server -keystore "$D/server.p12" -storepass changeit -file "$D/server.cer"
    keytool -importcert -noprompt -alias server -file "$D/server.cer" -keystore "$D/truststore.p12" \
        -storetype PKCS12 -storepass changeit
fi
for h in $HOSTS localhost "$(hostname)"; do echo "127.0.0.1 $h"; done > "$D/hosts"
