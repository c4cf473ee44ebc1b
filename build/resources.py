#!/usr/bin/env python3
"""Builds the app's resources the way the Android build would, with Debian's aapt (v1).

`python3 build/resources.py unpack` runs before the Maven build: Maven resolves every dependency before its
first goal, and the AARs' classes.jar that the build names as system dependencies must be there by then. It
fetches the AARs with the one goal that needs no resolution (dependency:copy@aars) and unpacks them under
target/aar. Run by Maven (generate-sources) without an argument, it then:
1. copies each AAR's res/ to target/aar-res, rewriting the forms aapt v1 rejects
   (<id name=".."/>, <macro>, duplicate attrs in one declare-styleable);
2. packages src/main/res with them into target/resources.ap_ (ids of src/main/res/values/public.xml kept);
3. writes R.java for com.norvovia.read, the same ids for com.norvovia.common, and for each AAR package
   the symbols of its own R.txt;
4. writes com/android/tools/test_config.properties for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AAR_DIR = os.path.join(TARGET, 'aar')
AAR_RES = os.path.join(TARGET, 'aar-res')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
APK = os.path.join(TARGET, 'resources.ap_')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
FRAMEWORK_SDK = 29  # the framework that aapt links against: newer resource folders are left out
NEWER_ATTRS = ['lStar']  # framework attrs newer than it; a styleable reads the library's own attr instead
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_PACKAGES = ['com.norvovia.read', 'com.norvovia.common']


def rewrite_values(text):
    macros = dict(re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S))
    text = re.sub(r'\s*<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value.strip())
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    for attr in NEWER_ATTRS:
        text = re.sub(r'\s*<attr\s+name="android:%s"\s*/>' % attr, '', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)

    def dedupe(match):
        seen = set()
        out = []
        for line in match.group(0).split('\n'):
            attr = re.search(r'<attr\b[^>]*\bname="([^"]+)"[^>]*/>', line)
            if attr:
                if attr.group(1) in seen:
                    continue
                seen.add(attr.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def collect_macros(res):
    macros = {}
    for folder in os.listdir(res):
        if folder.startswith('values'):
            for name in os.listdir(os.path.join(res, folder)):
                with open(os.path.join(res, folder, name), encoding='utf-8') as f:
                    macros.update(re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', f.read(), re.S))
    return macros


def copy_res(src, dst):
    macros = collect_macros(src)
    for folder, _, files in os.walk(src):
        version = re.search(r'-v(\d+)', os.path.basename(folder))
        if version and int(version.group(1)) > FRAMEWORK_SDK:
            continue
        out = os.path.join(dst, os.path.relpath(folder, src))
        os.makedirs(out, exist_ok=True)
        for name in files:
            path = os.path.join(folder, name)
            if name.endswith('.xml'):
                with open(path, encoding='utf-8') as f:
                    text = f.read()
                if os.path.basename(folder).startswith('values'):
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                for key, value in macros.items():
                    text = text.replace('@macro/' + key, value.strip())
                with open(os.path.join(out, name), 'w', encoding='utf-8') as f:
                    f.write(text)
            else:
                shutil.copyfile(path, os.path.join(out, name))


def aar_packages():
    result = []
    for name in sorted(os.listdir(AAR_DIR)):
        manifest = os.path.join(AAR_DIR, name, 'AndroidManifest.xml')
        if not os.path.isfile(manifest):
            continue
        with open(manifest, encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        result.append((name, package))
    return result


def parse_symbols(path):
    symbols = []
    with open(path, encoding='utf-8') as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols.append(tuple(parts))
    return symbols


def write_r(package, symbols, final):
    by_type = {}
    for kind, rtype, name, value in symbols:
        by_type.setdefault(rtype, []).append((kind, name, value.strip()))
    modifier = 'public static final ' if final else 'public static '
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        for kind, name, value in by_type[rtype]:
            if kind == 'int[]':
                lines.append('    %sint[] %s = %s;' % (modifier, name, value))
            else:
                lines.append('    %sint %s = %s;' % (modifier, name, value))
        lines.append('  }')
    lines.append('}')
    out = os.path.join(GEN, *package.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


def unpack():
    files = os.path.join(TARGET, 'aar-files')
    subprocess.run(['mvn', '-B', '-q', 'dependency:copy@aars'], cwd=ROOT, check=True)
    for name in os.listdir(files):
        out = os.path.join(AAR_DIR, name[:-len('.aar')])
        with zipfile.ZipFile(os.path.join(files, name)) as aar:
            for entry in aar.namelist():
                if entry in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or entry.startswith('res/'):
                    aar.extract(entry, out)


def main():
    shutil.rmtree(AAR_RES, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    packages = aar_packages()
    res_dirs = [os.path.join(ROOT, 'src', 'main', 'res')]
    for name, _ in packages:
        src = os.path.join(AAR_DIR, name, 'res')
        if os.path.isdir(src) and os.listdir(src):
            copy_res(src, os.path.join(AAR_RES, name))
            res_dirs.append(os.path.join(AAR_RES, name))
    symbols_dir = os.path.join(TARGET, 'r-txt')
    os.makedirs(symbols_dir, exist_ok=True)
    command = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
               '-M', MANIFEST, '-I', FRAMEWORK, '-F', APK, '--output-text-symbols', symbols_dir,
               '-J', symbols_dir]
    for res in res_dirs:
        command += ['-S', res]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)
    symbols = parse_symbols(os.path.join(symbols_dir, 'R.txt'))
    for package in APP_PACKAGES:
        write_r(package, symbols, True)
    values = {(rtype, name): (kind, value) for kind, rtype, name, value in symbols}
    written = set(APP_PACKAGES)
    for name, package in packages:
        rtxt = os.path.join(AAR_DIR, name, 'R.txt')
        if package in written or not os.path.isfile(rtxt):
            continue
        own = []
        for _, t, n, _ in parse_symbols(rtxt):
            key = (t, n)
            for attr in NEWER_ATTRS:
                if key not in values and t == 'styleable' and n.endswith('_android_' + attr):
                    key = (t, n[:-len('android_' + attr)] + attr)
            if key in values:
                own.append((values[key][0], t, n, values[key][1]))
            # else: a symbol of the version that the library was built against, gone from this one
        write_r(package, own, False)
        written.add(package)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % APK)
        f.write('android_custom_package=com.norvovia.read\n')
        if os.path.isdir(assets):
            f.write('android_merged_assets=%s\n' % assets)


if __name__ == '__main__':
    if sys.argv[1:] == ['unpack']:
        unpack()
    else:
        main()
