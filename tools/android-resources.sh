#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes.jar onto the class path) and runs
# Debian's aapt to make R and target/resources.ap_, then tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
rm -rf target/aar
mkdir -p target/aar target/classes target/test-classes/com/android/tools target/generated-sources/r
res=()
packages=()
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    # androidx.test comes with Robolectric and is only needed by the tests
    case "$name" in androidx.test*) classes=target/test-classes ;; *) classes=target/classes ;; esac
    if [ -f "$dir/classes.jar" ]; then
        (cd "$classes" && jar xf "$top/$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf target/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$top/target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
PROPERTIES
