#!/usr/bin/env bash
# Starts the stand-in price service (PriceService.java) on 127.0.0.1:443 in the background and
# returns once it listens; does nothing when this copy of it already runs. It makes, in .run/
# (kept out of git), the service's key pair and the trust store and hosts file that a JVM is given
# to reach it under the app's own address:
#   -Djdk.net.hosts.file=.run/hosts -Djavax.net.ssl.trustStore=.run/truststore.jks
set -eu
here=$(cd "$(dirname "$0")" && pwd)
run="$here/.run"
mkdir -p "$run"

if [ ! -f "$run/truststore.jks" ]; then
    rm -f "$run/keystore.p12" "$run/cert.pem"
    keytool -genkeypair -alias price-service -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=price.service.example -ext san=dns:price.service.example \
        -keystore "$run/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -rfc -alias price-service -keystore "$run/keystore.p12" \
        -storepass changeit -file "$run/cert.pem"
    keytool -importcert -noprompt -alias price-service -file "$run/cert.pem" \
        -keystore "$run/truststore.jks" -storetype JKS -storepass changeit
fi
printf '127.0.0.1 price.service.example\n127.0.0.1 localhost\n' > "$run/hosts"

if [ -f "$run/pid" ] && kill -0 "$(cat "$run/pid")" 2>/dev/null; then
    exit 0
fi
nohup java "$here/PriceService.java" "$run/keystore.p12" 443 > "$run/server.log" 2>&1 &
echo $! > "$run/pid"
for _ in $(seq 1 150); do
    kill -0 "$(cat "$run/pid")" 2>/dev/null || break
    grep -q "listening on" "$run/server.log" && exit 0
    sleep 0.2
done
echo "the price service did not start: see $run/server.log" >&2
exit 1
