#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar, puts their classes in target/classes,
# and runs aapt: R for the app, for each AAR's package and for each package whose R the code uses
# (not those whose R.java the sources hold), and the binary resources and the app's assets in
# target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
unpacked=target/aar-unpacked
mkdir -p "$unpacked" target/classes target/generated-sources/r
bash scripts/react-native.sh
res_args=()
packages=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*' 2>/dev/null
        done
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done

# Packages whose R the code names: imported, written out in full, or the file's own package.
sources=(src/main/java stubs)
own=$(find "${sources[@]}" -name R.java 2>/dev/null | xargs -r grep -h '^package ' | sed 's/package \(.*\);/\1/')
{
    grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' "${sources[@]}" | sed -E 's/^import (.*)\.R;/\1/'
    grep -rhoE '\b[a-z][a-zA-Z0-9_]*(\.[a-z][a-zA-Z0-9_]*)+\.R\.[a-z]+\.' "${sources[@]}" | sed -E 's/\.R\.[a-z]+\.$//'
    grep -rlE '(^|[^.A-Za-z0-9_])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|anim|array|raw|xml|mipmap|integer|bool|menu|plurals|animator|font|interpolator|transition)\b' "${sources[@]}" \
        | xargs -r grep -L '^import [a-zA-Z0-9_.]*\.R;' | xargs -r grep -h '^package ' | sed 's/package \(.*\);.*/\1/'
} 2>/dev/null | sort -u | grep -vxF -e "$own" > target/r-packages.txt || true
packages+=($(cat target/r-packages.txt))
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.meituan.tripBizApp' | paste -sd: -)

rm -rf target/generated-sources/r/*
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$extra" \
    -F target/resources.ap_
