#!/bin/bash
# Puts the AARs' classes on the class path and makes R from src/main/res and the AARs' res
# with Debian's aapt (run by Maven at generate-sources, from the project's root).
set -euo pipefail
aar=target/aar
mkdir -p target/classes target/test-libs target/generated-sources/r
res_args=()
packages=()
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  # androidx.test comes with Robolectric: its classes belong to the tests only.
  case "$(basename "$f")" in androidx.test*) out=target/test-libs ;; *) out=target/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$out"
  if [ -d "$d/res" ] && [ "$out" = target/classes ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
