#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to <target>/aars: their classes.jar and libs/*.jar
go into <target>/classes (so this module is a plain jar on the app's class path), their res/ into
<target>/aar-res/<name>/res with the mends Debian's aapt 1 needs, their assets/
into <target>/aar-assets, and their package names into <target>/aar-res/packages.txt."""
import io, os, re, shutil, sys, zipfile

target = sys.argv[1]
aars, classes, out = (os.path.join(target, d) for d in ('aars', 'classes', 'aar-res'))
stamp = os.path.join(target, 'unpacked.stamp')
if os.path.exists(stamp) and all(os.path.getmtime(os.path.join(aars, a)) <= os.path.getmtime(stamp) for a in os.listdir(aars)) \
        and open(stamp).read() == str(sorted(os.listdir(aars))):
    sys.exit(0)
os.makedirs(classes, exist_ok=True)
shutil.rmtree(out, ignore_errors=True)
os.makedirs(out)
assets = os.path.join(target, 'aar-assets')
shutil.rmtree(assets, ignore_errors=True)
os.makedirs(assets)


def unjar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for n in jar.namelist():
            if n.endswith('/') or n.startswith('META-INF/') and not n.startswith('META-INF/services/') \
                    and not n.endswith('.kotlin_module'):
                continue
            p = os.path.join(classes, n)
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(jar.read(n))


def qualifier_api(d):
    m = re.search(r'-v(\d+)$', d)
    return int(m.group(1)) if m else 0


def mend_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', '', text, flags=re.S)
    text = re.sub(r'(<attr [^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr )format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', text)
    text = re.sub(r'<dimen name="([^"]+)">(\s*[-\d.]+%\s*)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    return text


packages = []
for aar in sorted(os.listdir(aars)):
    name = aar[:-4]
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        names = z.namelist()
        for n in names:
            if n == 'classes.jar' or n.startswith('libs/') and n.endswith('.jar'):
                unjar(z.read(n))
            elif n.startswith('assets/') and not n.endswith('/'):
                p = os.path.join(assets, n[len('assets/'):])
                os.makedirs(os.path.dirname(p), exist_ok=True)
                with open(p, 'wb') as f:
                    f.write(z.read(n))
        manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
        pkg = re.search(r'package="([^"]+)"', manifest)
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if not res or not pkg:
            continue
        macros = {}
        for n in res:
            if n.startswith('res/values') and n.endswith('.xml'):
                for k, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', z.read(n).decode('utf-8'), re.S):
                    macros[k] = v.strip()
        for n in res:
            d = n.split('/')[1]
            if qualifier_api(d) >= 30:
                continue
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                for _ in range(5):
                    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                if d.startswith('values'):
                    text = mend_values(text, macros)
                else:
                    text = re.sub(r'@id/', '@+id/', text)
                    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                data = text.encode('utf-8')
            p = os.path.join(out, name, n)
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(data)
        packages.append(f'{pkg.group(1)} {name}')
with open(os.path.join(out, 'packages.txt'), 'w') as f:
    f.write('\n'.join(packages) + '\n')
with open(stamp, 'w') as f:
    f.write(str(sorted(os.listdir(aars))))
