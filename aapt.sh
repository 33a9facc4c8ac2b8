#!/usr/bin/env bash
# Resource step of the build (Maven runs it in generate-sources, after copying the AARs to
# target/aar): each AAR is unpacked, its classes go to target/classes where javac and surefire
# see them, and Debian's aapt compiles the app's resources, each AAR's res/ and the assets into
# target/resources.ap_ (what Robolectric loads), writing the libraries' R classes into
# target/generated-sources/r. The app keeps its own R.java, whose numbers res/values/public.xml pins.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen" "$target/classes"
res=()
packages=()
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    if [ ! -d "$aar" ]; then
        mkdir -p "$aar"
        (cd "$aar" && jar xf "$file")
    fi
    extracted=$target/classes/.$(basename "$aar")
    if [ ! -f "$extracted" ]; then
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
        done
        touch "$extracted"
    fi
    if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    if [ -n "$package" ]; then packages+=("$package"); fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$gen" -F "$target/resources.ap_"
rm -f "$gen/org/obvinia/almahdyoonbriefcase/R.java"
