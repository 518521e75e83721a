#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources).
# Maven resolves the AARs but puts none on a class path: this unpacks each one, puts its classes
# in target/classes (test AARs in target/test-classes), builds the local database asset from
# src/main/sql, and runs Debian's aapt to make R for the app, the backend and every library
# package, and the resources apk that Robolectric reads through test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$target/assets"

unpack() { # aar, classes dir
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$2"
}

res=() assets=() packages=com.cymevo.backendpianocity
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=${aar%.aar}
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
for aar in "$target"/aars/test/*.aar; do
    unpack "$aar" "$target/test-classes"
done

rm -f "$target/assets/pianocity.db"
sqlite3 "$target/assets/pianocity.db" < "$base/src/main/sql/pianocity.sql"

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" \
    -A "$target/assets" "${assets[@]}" \
    --extra-packages "$packages" \
    -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cymevo.pianocity
PROPS
