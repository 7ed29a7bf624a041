#!/usr/bin/env bash
# Puts react-native's AAR in target/aar, where android-resources.sh unpacks it with the others.
# Maven Central serves react-native only up to 0.20.1, older than the API the code uses; the npm
# package of each release carries its AAR in a Maven layout (android/com/facebook/react/...).
# 0.59.9 is the last release on the support library (28.0.0, as the app).
set -euo pipefail
cd "$(dirname "$0")/.."
version=0.59.9
aar=target/aar/com.facebook.react.react-native.aar
marker=target/aar/.react-native-$version
if [ -f "$marker" ] && [ -f "$aar" ]; then
    exit 0
fi
mkdir -p target/npm target/aar
if [ ! -f "target/npm/react-native-$version.tgz" ]; then
    (cd target/npm && npm pack --silent "react-native@$version" >/dev/null)
fi
tar -xzf "target/npm/react-native-$version.tgz" -O \
    "package/android/com/facebook/react/react-native/$version/react-native-$version.aar" > "$aar"
# The compiler's record of its last run may list classes of an earlier react-native as its own
# output and delete them after the unpack: drop the record so it compiles afresh.
rm -rf target/maven-status
touch "$marker"
