# Unpacks the AARs (their classes into target/classes) and runs aapt over the app's and the AARs'
# resources: R for the app, the UI library, the chat SDK and each AAR's package, and resources.ap_
# (with the AARs' assets).
# AARs built on the old support library are jetified first (src/main/Jetify.java). The classes get the
# time of unpacking, so javac takes them over the partial copies of library classes in src/main/java.
set -e
cd target
mkdir -p classes generated-sources/r
if [ ! -f aar/.jetified ]; then
  pairs=""
  for a in aar/*.aar; do
    case ${a#aar/} in androidx.*) continue ;; esac
    if unzip -p $a classes.jar > aar/tmp.jar 2>/dev/null && unzip -p aar/tmp.jar 2>/dev/null | grep -aq 'android/support/'; then
      cp $a $a.old; pairs="$pairs $a.old $a"
    fi
  done
  rm -f aar/tmp.jar
  [ -n "$pairs" ] && java -cp 'jetifier/*' ../src/main/Jetify.java $pairs && rm -f aar/*.aar.old
  touch aar/.jetified
fi
res=""; pk="com.garlevia.uicomponents:com.zalbezo.salesmatechatsdk"
rm -rf assets; mkdir -p assets
for a in aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qoDD $d/classes.jar -d classes -x 'META-INF/*' 'module-info.class' 2>/dev/null || true
  [ -d $d/res ] && res="$res -S $d/res"
  [ -d $d/assets ] && cp -r $d/assets/. assets/
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -A assets -J generated-sources/r -F resources.ap_ --extra-packages $pk
