#!/usr/bin/env python3
"""Prepares the app module's build (run by Maven in generate-sources):
1. target/src: the compiled set, src/main/java less the files build/excluded.txt names (links, not copies);
   with -Dall (argument `all`) the "mending" part of that list is compiled too, to count what still fails.
2. R classes for the app and every library package, and the resources apk, made by Debian's aapt 1
   from src/main/AndroidManifest.xml, src/main/res, src/main/assets and the libraries' res and assets.
3. com/android/tools/test_config.properties, which tells Robolectric where the apk and manifest are."""
import fnmatch, os, shutil, subprocess, sys

app, root = (os.path.abspath(p) for p in sys.argv[1:3])
compile_all = len(sys.argv) > 3 and sys.argv[3] == 'true'
target = os.path.join(app, 'target')
java = os.path.join(root, 'src/main/java')

patterns, section = [], None
for line in open(os.path.join(root, 'build/excluded.txt')):
    line = line.strip()
    if line.startswith('[') and line.endswith(']'):
        section = line[1:-1]
    elif line and not line.startswith('#') and not (compile_all and section == 'mending'):
        patterns.append(line)


def excluded(rel):
    return any(rel == p or fnmatch.fnmatch(rel, p) or p.endswith('/') and rel.startswith(p) for p in patterns)


src = os.path.join(target, 'src')
shutil.rmtree(src, ignore_errors=True)
for d, _, files in os.walk(java):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), root)
        if not f.endswith(('.kt', '.java')) or excluded(rel):
            continue
        p = os.path.join(src, os.path.relpath(os.path.join(d, f), java))
        os.makedirs(os.path.dirname(p), exist_ok=True)
        os.symlink(os.path.join(d, f), p)

deps = os.path.join(root, 'build/deps/target/aar-res')
libs = [l.split() for l in open(os.path.join(deps, 'packages.txt')) if l.strip()]
gen = os.path.join(target, 'generated-sources/r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
assets = os.path.join(target, 'merged-assets')
shutil.rmtree(assets, ignore_errors=True)
shutil.copytree(os.path.join(root, 'build/deps/target/aar-assets'), assets)
if os.path.isdir(os.path.join(root, 'src/main/assets')):
    shutil.copytree(os.path.join(root, 'src/main/assets'), assets, dirs_exist_ok=True)
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(root, 'src/main/AndroidManifest.xml'),
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-m', '-J', gen,
       '-F', os.path.join(target, 'resources.ap_'),
       '--extra-packages', ':'.join(sorted({p for p, _ in libs} - {'com.sytarex.a2go'}))]
cmd += ['-A', assets]
if os.path.isdir(os.path.join(root, 'src/main/res')):
    cmd += ['-S', os.path.join(root, 'src/main/res')]
for _, name in libs:
    cmd += ['-S', os.path.join(deps, name, 'res')]
subprocess.run(cmd, check=True)

conf = os.path.join(target, 'generated-test-resources/com/android/tools')
os.makedirs(conf, exist_ok=True)
with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
    f.write(f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n"
            f"android_merged_manifest={os.path.join(root, 'src/main/AndroidManifest.xml')}\n"
            f"android_merged_assets={assets}\n"
            "android_custom_package=com.sytarex.a2go\n")
