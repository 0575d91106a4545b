#!/usr/bin/env bash
# Android resource/AAR step of the Maven build (bound to generate-sources by exec-maven-plugin).
#
# Input : target/aar-files/<scope>/*.aar   (maven-dependency-plugin:copy-dependencies, includeTypes=aar)
#         src/main/AndroidManifest.xml, src/main/res
# Output: target/classes/**                 classes of every compile/runtime-scope AAR (classes.jar + libs/*.jar)
#         target/test-classes/**            classes of every test-scope AAR (e.g. androidx.test:monitor for Robolectric)
#         target/generated-sources/r/**     R.java for the app package (aapt -J), R.java for every AAR package that
#                                           ships resources (from its R.txt + the final IDs), BuildConfig.java
#         target/resources.ap_              binary resources + binary manifest, compiled by aapt (AAPT1)
#         target/R.txt                      the app's symbol list (aapt --output-text-symbols)
#         target/test-classes/com/android/tools/test_config.properties   (read by Robolectric)
#
# usage: android-prep.sh <basedir> <build dir> <app package> <framework-res.apk> <extra R packages> [<AARs to jetify>]
#   <extra R packages>: colon-separated packages that get a full copy of the app's R (same ids), as aapt
#                       --extra-packages makes them
#   <AARs to jetify>:   space/comma separated artifactIds linked against the old support library; Jetifier
#                       (target/jetifier/*.jar, tools/Jetify.java) rewrites them to AndroidX first, as AGP does
set -euo pipefail

BASE=$(cd "$1" && pwd)
OUT=$2
PKG=$3
FRAMEWORK=$4
EXTRA_PACKAGES=${5:-}
JETIFY=" $(echo "${6:-}" | tr ',' ' ') "

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
AAR_FILES=$OUT/aar-files
AAR_DIR=$OUT/aar
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/test-classes
R_DIR=$OUT/generated-sources/r
APK=$OUT/resources.ap_
STAMP=$OUT/aar/.stamp

die() { echo "android-prep: $*" >&2; exit 1; }
command -v aapt >/dev/null 2>&1 || die "aapt not found; install it with: apt-get install -y aapt android-framework-res"
[ -f "$FRAMEWORK" ] || die "$FRAMEWORK not found; install it with: apt-get install -y android-framework-res"
[ -f "$MANIFEST" ] || die "$MANIFEST not found"

# unzip is much faster than one JVM per archive; fall back to the JDK's jar tool if unzip is missing
extract() { # <archive> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

# Skip everything when nothing changed since the last run (keeps `mvn test` re-runs fast).
# (An AAR removed from the pom leaves its classes in target/classes until `mvn clean`.)
SIGNATURE="$PKG|$FRAMEWORK|$EXTRA_PACKAGES|$JETIFY"
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$SIGNATURE" ] && [ -f "$APK" ] && [ -d "$R_DIR" ] \
   && [ -f "$CLASSES/.aar-classes" ] && [ -f "$TEST_CLASSES/.aar-classes" ] \
   && [ -z "$(find "$AAR_FILES" "$MANIFEST" "$APP_RES" "$0" -newer "$STAMP" -print -quit 2>/dev/null)" ] \
   && [ -z "$( [ -d "$APP_ASSETS" ] && find "$APP_ASSETS" -newer "$STAMP" -print -quit)" ]; then
  echo "android-prep: up to date"
else
  rm -rf "$AAR_DIR" "$R_DIR"
  mkdir -p "$AAR_DIR" "$R_DIR" "$CLASSES" "$TEST_CLASSES"

  res_args=()
  asset_args=()
  packages=()
  lib_r=()
  for scope_dir in "$AAR_FILES"/*/; do
    [ -d "$scope_dir" ] || continue
    scope=$(basename "$scope_dir")
    if [ "$scope" = test ]; then dest=$TEST_CLASSES; else dest=$CLASSES; fi
    for aar in "$scope_dir"*.aar; do
      [ -f "$aar" ] || continue
      x=$AAR_DIR/$scope/$(basename "$aar" .aar)
      artifact=$(basename "$aar" .aar); artifact=${artifact%-*}   # strip -<version>
      case "$JETIFY" in *" $artifact "*)
        echo "android-prep: $artifact: jetify"
        java -cp "$OUT/jetifier/*" "$BASE/tools/Jetify.java" "$aar" "$AAR_DIR/$(basename "$aar")" 2>/dev/null
        aar=$AAR_DIR/$(basename "$aar");;
      esac
      extract "$aar" "$x"
      for jar in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -f "$jar" ] && extract "$jar" "$dest"
      done
      [ "$scope" = test ] && continue   # test-only AARs: classes only (no app resources)
      # AAPT1 compatibility: AAPT2-era AARs (e.g. constraintlayout 2.x) re-declare framework attrs with a format
      # inside <declare-styleable> (<attr format="float" name="android:alpha"/>); AAPT1 reads that as a
      # redefinition ("Attribute android:alpha has already been defined"). Drop the format: it is only a reference.
      if [ -d "$x/res" ]; then
        find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i \
          -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
          -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' {} +
      fi
      [ -d "$x/res" ] && res_args+=(-S "$x/res")
      [ -d "$x/assets" ] && asset_args+=(-A "$x/assets")
      p=$(tr '\n' ' ' < "$x/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
      # the AAR's classes reference <package>.R: remember which R.txt lists its symbols
      if [ -n "$p" ] && [ -s "$x/R.txt" ]; then
        lib_r+=("$p $x/R.txt")
      elif [ -n "$p" ] && [ ! -f "$x/R.txt" ]; then
        packages+=("$p")   # no R.txt (very old AAR): let aapt emit a full R for it
      fi
    done
  done
  [ -n "$EXTRA_PACKAGES" ] && packages+=($(echo "$EXTRA_PACKAGES" | tr ':' ' '))
  extra_args=()
  if [ ${#packages[@]} -gt 0 ]; then
    extra_args=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
  fi

  app_assets=()
  [ -d "$APP_ASSETS" ] && app_assets=(-A "$APP_ASSETS")

  # -S order = priority: the app's res first, then the libraries (aapt: "first match wins").
  aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    -S "$APP_RES" "${res_args[@]}" \
    "${app_assets[@]}" "${asset_args[@]}" \
    -I "$FRAMEWORK" \
    -F "$APK" \
    -J "$R_DIR" \
    "${extra_args[@]}" \
    --output-text-symbols "$OUT"

  # R classes for the library packages, like AGP does for an app: each AAR's own symbols (its R.txt) with the
  # final IDs that aapt just assigned (target/R.txt). Much smaller than aapt --extra-packages, which would copy
  # every symbol of the app into every library package (60+ MB of R.java for this app).
  for pkg in $(printf '%s\n' "${lib_r[@]}" | cut -d' ' -f1 | sort -u); do
    files=$(printf '%s\n' "${lib_r[@]}" | awk -v p="$pkg" '$1 == p { print $2 }')
    mkdir -p "$R_DIR/${pkg//.//}"
    # shellcheck disable=SC2086
    awk -v pkg="$pkg" '
      FNR == NR { k = $2 " " $3; t[k] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
      {
        k = $2 " " $3
        if (!(k in val) || (k in done)) next
        done[k] = 1
        if (!($2 in body)) order[++n] = $2
        body[$2] = body[$2] "    public static final " t[k] " " $3 " = " val[k] ";\n"
      }
      END {
        print "/* Generated by tools/android-prep.sh from the AAR R.txt + the final IDs in target/R.txt. */"
        print "package " pkg ";\n\npublic final class R {\n  private R() {}"
        for (i = 1; i <= n; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
        print "}"
      }' "$OUT/R.txt" $files > "$R_DIR/${pkg//.//}/R.java"
  done

  # BuildConfig, as AGP generates it for the debug variant (many apps read BuildConfig.DEBUG / VERSION_NAME)
  vcode=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p')
  vname=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p')
  mkdir -p "$R_DIR/${PKG//.//}"
  cat > "$R_DIR/${PKG//.//}/BuildConfig.java" <<JAVA
/* Generated by tools/android-prep.sh (debug variant). */
package $PKG;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$PKG";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = ${vcode:-1};
  public static final String VERSION_NAME = "${vname:-}";
}
JAVA

  touch "$CLASSES/.aar-classes" "$TEST_CLASSES/.aar-classes"
  echo "$SIGNATURE" > "$STAMP"
  echo "android-prep: $(echo "${res_args[@]}" | grep -o -- '-S' | wc -l) AAR res dirs; R for $PKG + $(printf '%s\n' "${lib_r[@]}" | cut -d' ' -f1 | sort -u | wc -l) library packages -> $APK"
fi

# Robolectric >= 4.0 reads this classpath resource (org.robolectric.internal.DefaultManifestFactory):
# android_merged_manifest, android_resource_apk, android_custom_package.
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
EOF
