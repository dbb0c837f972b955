#!/usr/bin/env bash
# The Android part of the build, run by Maven (exec-maven-plugin) after copy-dependencies has put
# the AARs in <target>/aar: unpacks them, puts their classes on the class path (the app's in
# <target>/classes, the test-only ones in <target>/aar/test/classes.jar) and links src/main/res,
# src/main/assets and the AARs' resources with Debian's aapt into R.java and <target>/app.ap_,
# the resource APK that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
aars=$target/aar
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen"
res_args=()
packages=()
for aar in "$aars"/main/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    (cd "$target/classes" && jar xf "$dir/classes.jar")
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$target/classes/META-INF"
for aar in "$aars"/test/*.aar; do
    (cd "$aars/test" && jar xf "$aar" classes.jar)
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/app.ap_" \
    --extra-packages "$extra"
