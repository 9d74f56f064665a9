#!/usr/bin/env bash
# Unpacks the aar and apklib archives that Maven copied to target/archives, puts their class jars
# in target/libs, makes every R class and the resource apk with one aapt run, and tells
# Robolectric where the manifest and the resources are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/unpacked" "$target/libs" "$target/generated-sources/r"
mkdir -p "$target/unpacked" "$target/libs" "$target/generated-sources/r" "$target/robolectric-config/com/android/tools"

for archive in "$target"/archives/*.aar "$target"/archives/*.apklib; do
    name=$(basename "${archive%.*}")
    unzip -qo "$archive" -d "$target/unpacked/$name"
    if [ -f "$target/unpacked/$name/classes.jar" ]; then
        cp "$target/unpacked/$name/classes.jar" "$target/libs/$name.jar"
    fi
    # jars inside an aar belong on the class path; those inside an apklib (an old support-v4) do not
    if [ "${archive##*.}" = aar ] && [ -d "$target/unpacked/$name/libs" ]; then
        cp "$target/unpacked/$name"/libs/*.jar "$target/libs/"
    fi
done

# ViewPagerIndicator's private hasDividerBeforeChildAt clashes with a protected framework method
sed -i 's/hasDividerBeforeChildAt/hasIcsDividerBeforeChildAt/g' \
    "$target/unpacked/com.viewpagerindicator.library/src/com/viewpagerindicator/IcsLinearLayout.java"

aapt package -f -m --auto-add-overlay \
    --extra-packages com.actionbarsherlock:com.viewpagerindicator:com.handmark.pulltorefresh.library \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" \
    -S "$target/unpacked/com.actionbarsherlock.actionbarsherlock/res" \
    -S "$target/unpacked/com.viewpagerindicator.library/res" \
    -S "$target/unpacked/com.github.chrisbanes.pulltorefresh.library/res" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.bravaro.pctechandroid.activity
EOF
