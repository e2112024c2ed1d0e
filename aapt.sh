# Links the resources with Debian's aapt and writes R (run by exec-maven-plugin in generate-sources).
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res) pkgs=(jiguang.chat com.cysano.tencentad app.login)
for a in $t/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qqo $d/classes.jar -d $t/classes -x 'META-INF/*'
  case $a in *androidx.*) ;; *) [ -d $d/res ] && res+=(-S $d/res);; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); pkgs+=($p)
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.xinmang.videoconvert
P
