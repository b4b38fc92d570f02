#!/usr/bin/env bash
# Backend stand-in: makes its TLS key pair. A self-signed certificate for every host name in
# stubs/server/hosts and 127.0.0.1, in target/server/keystore.jks (loaded by server.Server),
# exported to target/server/server.crt and imported into target/server/truststore.jks (the JVM's
# -Djavax.net.ssl.trustStore). Store passwords "changeit". Run from the project's root.
set -euo pipefail
hosts=stubs/server/hosts
out=target/server
keystore=$out/keystore.jks
truststore=$out/truststore.jks
cert=$out/server.crt

# nothing to do while the stores are newer than the host list
if [ -f "$truststore" ] && [ "$keystore" -nt "$hosts" ]; then
    exit 0
fi

mkdir -p "$out"
rm -f "$keystore" "$truststore" "$cert"

san=$(grep -v '^#' "$hosts" | awk '{ for (i = 2; i <= NF; i++) printf "dns:%s,", $i }')
san="${san}ip:127.0.0.1"

keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.server.example, O=backend stand-in" -ext "SAN=$san" \
    -storetype JKS -keystore "$keystore" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias server -keystore "$keystore" -storepass changeit -file "$cert"
keytool -importcert -noprompt -alias server -file "$cert" \
    -storetype JKS -keystore "$truststore" -storepass changeit
