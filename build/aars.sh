#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars-main.txt, target/aars-test.txt) onto the class paths,
# runs Debian's aapt over the app's res and theirs to make R and the resource apk, and writes the
# test config from which Robolectric loads the app's manifest and resources.
set -euo pipefail
target=$PWD/target
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
main=$(tr ':' '\n' < "$target/aars-main.txt")
res_args=() packages=()
unpack() { # aar, classes folder
    local dir="$target/aars/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    # The app's own ImageHeaderParserUtils stands in place of Glide's.
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 'com/bumptech/glide/load/ImageHeaderParserUtils.class'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then
        # Debian's aapt (v1) does not know the <id name="x"/> shorthand.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for aar in $main; do unpack "$aar" "$target/classes"; done
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
    grep -qxF "$aar" <<< "$main" || unpack "$aar" "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.launcher.galaxys20.ultra
EOF
