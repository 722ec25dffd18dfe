# Unpacks the AARs (their classes into target/classes) and runs aapt over the app's and the AARs'
# resources: R for the app, the UI library, the chat SDK and each AAR's package, and resources.ap_.
set -e
cd target
mkdir -p classes generated-sources/r
res=""; pk="com.garlevia.uicomponents:com.zalbezo.salesmatechatsdk"
for a in aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes -x 'META-INF/*' 'module-info.class' 2>/dev/null || true
  [ -d $d/res ] && res="$res -S $d/res"
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages $pk
