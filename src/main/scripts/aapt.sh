#!/usr/bin/env bash
# Builds one app package's resource table, target/PACKAGE/resources.ap_, from the shared
# src/main/res and the package's manifest, with every id fixed at its value in the package's R.java.
set -euo pipefail
package=$1
out=target/$package
rm -rf "$out"
mkdir -p "$out"
cp -r src/main/res "$out/res"
awk '
  BEGIN { RS = ";"; print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
  {
    rest = $0
    while (match(rest, /class [a-z]+/)) { type = substr(rest, RSTART + 6, RLENGTH - 6); rest = substr(rest, RSTART + RLENGTH) }
    if (!sub(/.*static final int[ \t\n]*/, "")) next
    split($0, part, /[ \t\n]*=[ \t\n]*/)
    name = part[1]; if (type == "style") gsub(/_/, ".", name)
    id = part[2] ~ /^0x/ ? part[2] : sprintf("0x%08x", part[2])
    printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, name, id
  }
  END { print "</resources>" }
' "src/main/java/${package//.//}/R.java" > "$out/res/values/public.xml"
aapt package -f -M "src/main/manifests/$package/AndroidManifest.xml" -S "$out/res" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
