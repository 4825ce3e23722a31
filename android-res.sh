#!/bin/sh
# Puts the AARs that copy-dependencies left under target/aar-files on the classpath (their
# classes.jar and libs/*.jar unzipped into target/classes, test ones into target/test-classes) and
# makes every R and the resource APK that Robolectric reads with one aapt call.
set -e
cd "$(dirname "$0")"
T=target
RES=""
PKGS=""
# A real build merges the AARs' assets (the icon fonts) into the app.
rm -rf $T/aar-assets
mkdir -p $T/aar-assets
for scope in main test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    mkdir -p $out
    for aar in $T/aar-files/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aars/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d $out
        done
        if [ $scope = main ]; then
            if [ -d "$dir/res" ]; then
                # aapt v1 takes no forward @id reference (materialdrawer's layouts have some).
                find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
                RES="$RES -S $dir/res"
            fi
            [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/aar-assets/
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            PKGS="$PKGS${PKGS:+:}$pkg"
        fi
    done
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res $RES -A $T/aar-assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$PKGS"

# The stand-in server's self-signed certificate, for every host in stubs/hosts; the JVM trusts it
# through -Djavax.net.ssl.trustStore (tests and the start command).
if [ ! -f $T/standin.p12 ]; then
    SAN=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore $T/standin.p12 -storepass standin -keypass standin -dname CN=standin -ext "SAN=$SAN" 2>/dev/null
fi
