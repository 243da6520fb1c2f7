#!/usr/bin/env bash
# Run by Maven in generate-sources (exec-maven-plugin). Maven puts no AAR on a class path, so:
#  1. unpack each AAR that maven-dependency-plugin copied to target/aars/{main,test}: its classes.jar
#     (and libs/*.jar) go into target/classes or target/test-classes, its res/ is kept for aapt;
#  2. one aapt run makes R (app package plus each AAR's package) and target/app.ap_ for Robolectric;
#  3. the stub server's TLS key for https://backend.example, and a trust store that trusts it.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

res_args=()
packages=()
unpack() { # $1 = main|test, $2 = classes folder
    for aar in "$T/aars/$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$T/aars/unpacked/$name"
        if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir" "$2"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                # exit code 11: the jar has no META-INF to leave out
                [ -e "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' >/dev/null || [ $? = 11 ]; }
            done
            touch "$dir/.done"
        fi
        if [ "$1" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

mkdir -p "$T/generated-sources/aapt"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} "${assets[@]}" \
    -J "$T/generated-sources/aapt" -F "$T/app.ap_"

tls="$T/stub-tls"
if [ ! -e "$tls/trust.p12" ]; then
    rm -rf "$tls" && mkdir -p "$tls"
    keytool -genkeypair -keystore "$tls/server.p12" -storetype PKCS12 -storepass stubpass -keypass stubpass \
        -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend.example" \
        -ext "SAN=dns:backend.example,dns:mall-server.example,dns:app-server.example,dns:www.service.example,dns:yjy.example" >/dev/null 2>&1
    keytool -exportcert -keystore "$tls/server.p12" -storepass stubpass -alias backend -file "$tls/backend.cer" >/dev/null 2>&1
    keytool -importcert -noprompt -keystore "$tls/trust.p12" -storetype PKCS12 -storepass stubpass \
        -alias backend -file "$tls/backend.cer" >/dev/null 2>&1
fi
