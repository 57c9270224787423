#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars, puts their classes on the class path (target/classes),
# makes R.java for the app and every AAR package with Debian's aapt, and writes Robolectric's
# test_config.properties. Called by the pom in generate-sources: android-prepare.sh <basedir> <target> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aars; out=$target/aar; gen=$target/generated-sources/r
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); pkgs=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # The old support libraries only lend classes (to slidinguppanel and subsampling-scale-image-view);
        # their resources clash with androidx's and none of the classes used reads them.
        case $pkg in android.support.*) continue;; esac
        res_args+=(-S "$dir/res"); pkgs+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}"):com.sytenia.s20.launcher
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" -I "$framework" -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"
# test data: an icon-theme package for the launcher's theme tests
if [ -d "$base/src/test/theme" ]; then
    aapt package -f -M "$base/src/test/theme/AndroidManifest.xml" -S "$base/src/test/theme/res" -I "$framework" \
        -F "$target/test-theme.apk"
fi
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.s10.themes.galaxy.s20.launcher
PROPS
