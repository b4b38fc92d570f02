#!/usr/bin/env bash
# Makes R (the app's and each AAR's own), and the resources package that Robolectric loads,
# with Debian's aapt. Run by Maven in generate-sources, from the project's root.
set -euo pipefail
framework="$1"
target=target
gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$target/robolectric"

# each AAR unpacked beside its file
for kind in aar aar-test; do
    rm -rf "$target/$kind"
    for f in "$target/$kind-files"/*.aar; do
        [ -f "$f" ] || continue
        d="$target/$kind/$(basename "$f" .aar)"
        mkdir -p "$d" && unzip -qo "$f" -d "$d"
    done
done

res_args=(-S src/main/res)
packages=()
for aar in "$target"/aar/*/; do
    [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "../../$aar/classes.jar")
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$target"/aar-test/*/; do
    [ -f "$aar/classes.jar" ] && (cd "$target/test-classes" && unzip -qo "../../$aar/classes.jar")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J "$gen" -F "$target/robolectric/resources.ap_"
# Manifest.java is kept in the sources as given
rm -f "$gen/com/ralrinex/yjy/Manifest.java"

root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$target/robolectric/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.ralrinex.yjy
PROPS
