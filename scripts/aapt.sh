#!/usr/bin/env bash
# Unpacks the AARs that Maven listed, puts their classes on the class paths and runs aapt to make
# R classes and target/resources.ap_ (with the merged assets) for Robolectric.
set -euo pipefail
FRAMEWORK_RES="$1"
T=target
rm -rf "$T/aar" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/assets" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
cp -r src/main/assets/. "$T/assets/"
res=(-S src/main/res)
pkgs=()
unpack() { # aar, classes folder
    local aar="$1" out="$2" dir="$T/aar/$(basename "$1" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # unzip answers 11 for a jar that holds only META-INF
        [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]; }
    done
    [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$T/assets/"
    if [ "$out" = "$T/classes" ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    return 0
}
for aar in $(tr ':' ' ' < "$T/aars.txt"); do unpack "$aar" "$T/classes"; done
for aar in $(tr ':' ' ' < "$T/test-aars.txt"); do unpack "$aar" "$T/test-classes"; done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra" -A "$T/assets" "${res[@]}"
