#!/usr/bin/env python3
"""Android part of the Maven build, run before kotlinc (no Android Gradle plugin here).

1. Unpacks every AAR that copy-dependencies put in target/aars: its classes.jar and libs/*.jar go
   into target/classes (androidx.test's into target/test-classes), its res/ into target/aar-res
   with the few rewrites Debian's aapt 1 needs.
2. Builds target/framework-extra.apk once: the public framework resources of API 30-35 that
   Debian's framework-res.apk (API 29) lacks, with their real ids read from android-all's android.R.
3. Runs aapt: R.java for the app, the core and each AAR package with resources, and the resource
   package (.ap_) that Robolectric reads in its binary mode.
4. Writes com/android/tools/test_config.properties for Robolectric.
Usage: android_prep.py <basedir> <android-all jar> <build folder>
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1])
ANDROID_ALL = sys.argv[2]
TARGET = os.path.abspath(sys.argv[3])
AARS = os.path.join(TARGET, 'aars')
AAR_RES = os.path.join(TARGET, 'aar-res')
CLASSES = os.path.join(TARGET, 'classes')
AAR_CLASSES = os.path.join(TARGET, 'aar-classes')
TEST_CLASSES = os.path.join(TARGET, 'test-classes')
GEN_R = os.path.join(TARGET, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA_APK = os.path.join(TARGET, 'framework-extra.apk')
APK = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
APP_PACKAGES = ['com.obteria.com.vanek_core']
# The project holds this package's R itself (fixed ids): aapt must not write another one.
OWN_R = {'me.dm7.barcodescanner.zxing'}
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return r.stdout


def extract_jar(data, dest, tag):
    """Unzips a jar's classes into dest; Kotlin module files get unique names, services merge."""
    with zipfile.ZipFile(data) as z:
        for info in z.infolist():
            name = info.filename
            if info.is_dir() or name.upper().endswith(('.SF', '.RSA', '.DSA')) or name == 'META-INF/MANIFEST.MF':
                continue
            if name.endswith('.kotlin_module'):
                name = 'META-INF/%s__%s' % (tag, os.path.basename(name))
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            content = z.read(info)
            if name.startswith('META-INF/services/') and os.path.exists(path):
                with open(path, 'rb') as f:
                    old = f.read()
                if content in old:
                    continue
                content = old.rstrip(b'\n') + b'\n' + content
            with open(path, 'wb') as f:
                f.write(content)


MACRO = re.compile(r'@macro/([A-Za-z0-9_.]+)')


def rewrite_values(path, macros):
    tree = ET.parse(path)
    root = tree.getroot()
    changed = False
    for el in list(root):
        if el.tag == 'macro':
            root.remove(el)
            changed = True
        elif el.tag == 'dimen' and (el.text or '').strip().endswith('%'):
            el.tag = 'item'
            el.set('type', 'dimen')
            el.set('format', 'fraction')
            changed = True
        elif el.tag == 'id':
            el.tag = 'item'
            el.set('type', 'id')
            changed = True
        elif el.tag == 'public':
            root.remove(el)
            changed = True
        elif el.tag == 'declare-styleable':
            for attr in el:
                if attr.get('name', '').startswith('android:') and 'format' in attr.attrib:
                    del attr.attrib['format']
                    changed = True
    if changed:
        tree.write(path, encoding='utf-8', xml_declaration=True)


def copy_res(src, dest):
    """Copies an AAR's res/ with aapt 1's rewrites; returns False when it holds nothing."""
    if not os.path.isdir(src) or not any(os.scandir(src)):
        return False
    shutil.copytree(src, dest)
    macros = {}
    for d in os.listdir(dest):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(dest, d)):
                for el in ET.parse(os.path.join(dest, d, f)).getroot():
                    if el.tag == 'macro':
                        macros[el.get('name')] = el.text or ''
    for d in os.listdir(dest):
        for f in os.listdir(os.path.join(dest, d)):
            path = os.path.join(dest, d, f)
            if not f.endswith('.xml'):
                continue
            if d.startswith('values'):
                rewrite_values(path, macros)
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            new = text
            for _ in range(3):
                new = MACRO.sub(lambda m: macros.get(m.group(1), m.group(0)), new)
            if d.startswith('layout'):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, 'w', encoding='utf-8') as fh:
                    fh.write(new)
    return True


def unpack_aars():
    """Returns [(package, res dir, R.txt path or None)] for the AARs with resources."""
    stamp = os.path.join(TARGET, 'aars.done')
    listing = sorted(f for f in os.listdir(AARS) if f.endswith('.aar'))
    libs = []
    fresh = not (os.path.exists(stamp) and open(stamp).read() == '\n'.join(listing))
    if fresh:
        shutil.rmtree(AAR_RES, ignore_errors=True)
    os.makedirs(AAR_RES, exist_ok=True)
    for f in listing:
        tag = f[:-4]
        dest = TEST_CLASSES if f.startswith('androidx.test') else CLASSES
        with zipfile.ZipFile(os.path.join(AARS, f)) as z:
            names = z.namelist()
            manifest = ET.fromstring(z.read('AndroidManifest.xml'))
            package = manifest.get('package')
            if fresh or not os.path.isdir(os.path.join(dest, 'META-INF')):
                for n in names:
                    if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                        extract_jar(z.open(n), dest, tag)
            res_dir = os.path.join(AAR_RES, tag)
            if fresh:
                tmp = os.path.join(TARGET, 'aar-tmp')
                shutil.rmtree(tmp, ignore_errors=True)
                z.extractall(tmp, [n for n in names if n.startswith('res/')])
                has_res = copy_res(os.path.join(tmp, 'res'), os.path.join(res_dir, 'res'))
                if 'R.txt' in names:
                    os.makedirs(res_dir, exist_ok=True)
                    with open(os.path.join(res_dir, 'R.txt'), 'wb') as out:
                        out.write(z.read('R.txt'))
                shutil.rmtree(tmp, ignore_errors=True)
            else:
                has_res = os.path.isdir(os.path.join(res_dir, 'res'))
            rtxt = os.path.join(res_dir, 'R.txt')
            rtxt = rtxt if os.path.exists(rtxt) else None
            if dest == CLASSES and package not in OWN_R and (has_res or (rtxt and os.path.getsize(rtxt))):
                libs.append((package, os.path.join(res_dir, 'res') if has_res else None, rtxt))
    if fresh:
        # kapt drops its own output folder from its class path: Room's processor reads this copy.
        shutil.rmtree(AAR_CLASSES, ignore_errors=True)
        shutil.copytree(CLASSES, AAR_CLASSES, copy_function=os.link)
    with open(stamp, 'w') as fh:
        fh.write('\n'.join(listing))
    return libs


TYPE_TAG = {'color': '<color name="%s">#ff000000</color>', 'dimen': '<dimen name="%s">0dp</dimen>',
            'string': '<string name="%s"></string>', 'integer': '<integer name="%s">0</integer>',
            'bool': '<bool name="%s">false</bool>', 'drawable': '<drawable name="%s">#00000000</drawable>',
            'attr': '<attr name="%s"/>', 'id': '<item type="id" name="%s"/>'}


def framework_extra():
    """Declares the public android resources of API 30+ that Debian's framework-res.apk lacks."""
    if os.path.exists(EXTRA_APK):
        return
    dump = run(['aapt', 'dump', 'resources', FRAMEWORK])
    have = set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/\S+?):', dump))
    have |= {'attr/' + n for n in re.findall(r'spec resource 0x[0-9a-f]+ android:\^attr-private/(\S+?):', dump)}
    out = run(['javap', '-constants', '-cp', ANDROID_ALL] + ['android.R$' + t for t in TYPE_TAG])
    decl, public, kind = [], [], None
    for line in out.splitlines():
        m = re.match(r'public (?:static )?final class android\.R\$(\w+)', line.strip())
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
        if m and kind and kind + '/' + m.group(1) not in have:
            name, rid = m.group(1), int(m.group(2)) & 0xffffffff
            decl.append('  ' + TYPE_TAG[kind] % name)
            public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, rid))
    work = os.path.join(TARGET, 'framework-extra')
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(os.path.join(work, 'res', 'values'))
    with open(os.path.join(work, 'AndroidManifest.xml'), 'w') as fh:
        fh.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(work, 'res', 'values', 'values.xml'), 'w') as fh:
        fh.write('<resources>\n%s\n</resources>\n' % '\n'.join(decl))
    with open(os.path.join(work, 'res', 'values', 'public.xml'), 'w') as fh:
        fh.write('<resources>\n%s\n</resources>\n' % '\n'.join(public))
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(work, 'AndroidManifest.xml'), '-S', os.path.join(work, 'res'),
         '-I', FRAMEWORK, '-F', EXTRA_APK])


def parse_r(path):
    """{type: [(decl type, name, value)]} from an aapt R.java, comments dropped."""
    text = re.sub(r'/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S)
    result = {}
    heads = [(m.start(), m.group(1)) for m in re.finditer(r'public static final class (\w+) \{', text)]
    for m in re.finditer(r'public static final (int\[\]|int) (\w+)\s*=\s*([^;]*);', text):
        kind = [k for pos, k in heads if pos < m.start()][-1]
        result.setdefault(kind, []).append((m.group(1), m.group(2), re.sub(r'\s+', ' ', m.group(3)).strip()))
    return result


def write_r(package, fields, keep=None, final=''):
    lines = ['/* Generated by build/android_prep.py from aapt\'s output. */', 'package %s;' % package, '',
             'public final class R {']
    for kind, entries in sorted(fields.items()):
        chosen = [e for e in entries if keep is None or (kind, e[1]) in keep]
        if not chosen:
            continue
        lines.append('    public static final class %s {' % kind)
        for decl, name, value in chosen:
            lines.append('        public static %s%s %s = %s;' % (final, decl, name, value))
        lines.append('    }')
    lines.append('}')
    path = os.path.join(GEN_R, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as fh:
        fh.write('\n'.join(lines) + '\n')


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(TEST_CLASSES, exist_ok=True)
    libs = unpack_aars()
    framework_extra()
    manifest_package = ET.parse(MANIFEST).getroot().get('package')
    raw = os.path.join(TARGET, 'aapt-r')
    shutil.rmtree(raw, ignore_errors=True)
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(raw)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK, '-I', EXTRA_APK, '-S', APP_RES]
    for _, res, _ in libs:
        if res:
            cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['-J', raw, '-F', APK]
    run(cmd)
    fields = parse_r(os.path.join(raw, *manifest_package.split('.'), 'R.java'))
    write_r(manifest_package, fields, final='final ')
    for package in APP_PACKAGES:
        write_r(package, fields, final='final ')
    for package, _, rtxt in libs:
        if package in APP_PACKAGES or package == manifest_package:
            continue
        keep = None
        if rtxt:
            keep = set()
            for line in open(rtxt, encoding='utf-8'):
                parts = line.split()
                if len(parts) >= 3:
                    keep.add((parts[1], parts[2]))
        write_r(package, fields, keep if keep else None)
    config = os.path.join(TEST_CLASSES, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                 % (MANIFEST, APK, manifest_package))


if __name__ == '__main__':
    main()
