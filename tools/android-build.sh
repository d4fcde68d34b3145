#!/usr/bin/env bash
# Android build steps that Maven lacks, run in generate-sources (see pom.xml):
# unpacks the AARs that maven-dependency-plugin copied (their classes onto the classpath, their
# res/ into one aapt run), has aapt make R for the app and each library package plus the
# resources .ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$2
aars=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$aars/unpacked" "$target/generated-sources/r"
mkdir -p "$aars/unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r" \
    "$target/generated-test-resources/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/unpacked/$name
    unzip -qo "$aar" -d "$dir"
    # AARs that only the tests use (Robolectric's own) go to the test classes.
    out=$target/test-classes
    if [ -f "$aars/main/$name.aar" ]; then
        out=$target/classes
        if [ -d "$dir/res" ]; then
            res_args+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ralmefen.iot.myveego
PROPS
