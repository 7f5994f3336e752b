#!/usr/bin/env bash
# Chamado pelo Maven (generate-sources): abre os AARs da support library, gera o R do app e de cada
# biblioteca com o aapt do Debian, o APK de recursos que o Robolectric le, e as chaves do servidor
# de teste (stubs/).
set -e
cd "$(dirname "$0")/target"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p classes generated-sources/r
if [ ! -d aar ]; then
  for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "../../$f")
    if [ -f "$d/classes.jar" ]; then (cd classes && jar xf "../$d/classes.jar"); fi
  done
fi

res=() pacotes=()
for d in aar/*; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -f "$d/R.txt" ]; then pacotes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
extra=$(IFS=:; echo "${pacotes[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I "$framework" -J generated-sources/r --extra-packages "$extra" -F resources.apk

# Certificado autoassinado do servidor de teste e a trust store que a JVM dos testes usa
if [ ! -f confianca.p12 ]; then
  keytool -genkeypair -keystore servidor.p12 -storetype PKCS12 -storepass stubstub -alias servidor \
    -keyalg RSA -validity 3650 -dname CN=video-catalog.example \
    -ext SAN=dns:video-catalog.example,dns:catalog-service.example
  keytool -exportcert -keystore servidor.p12 -storepass stubstub -alias servidor -file servidor.cer
  keytool -importcert -noprompt -keystore confianca.p12 -storetype PKCS12 -storepass stubstub \
    -alias servidor -file servidor.cer
fi
