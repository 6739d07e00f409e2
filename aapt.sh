#!/bin/bash
# Run by the build in target/: unpacks the AARs that Maven copied to aars/ (classes) and
# aars/test/ (test classes), then makes R for the app and for each AAR that has resources, and
# the resource APK that Robolectric loads.
set -e
res="-S ../src/main/res" pkgs=""
for aar in aars/*.aar aars/test/*.aar; do
    d=aar/$(basename "$aar" .aar) out=classes
    [[ $aar == aars/test/* ]] && out=test-classes
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' >/dev/null
    done
    if [ -d "$d/res" ]; then
        # aapt v1 knows no <id name="x"/> shorthand.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res \
    --extra-packages "${pkgs#:}" -J generated-sources/r -F resources.ap_
