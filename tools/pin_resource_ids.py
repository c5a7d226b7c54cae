#!/usr/bin/env python3
"""Keeps the resource ids of the first commit's R.java: writes src/main/res/values/public.xml,
pinning every resource that res/ ships, and ids.xml, declaring every R.id the code names.
Run from the project root after adding or removing a resource: python3 tools/pin_resource_ids.py"""
import glob, os, re, subprocess
import xml.etree.ElementTree as ET

RES = 'src/main/res'
R_PATH = 'src/main/java/com/evvitor/zzwsmobile/R.java'
first = subprocess.check_output(['git', 'rev-list', '--max-parents=0', 'HEAD'], text=True).split()[-1]
r_java = subprocess.check_output(['git', 'show', f'{first}:{R_PATH}'], text=True)

pinned, kind = {}, None
for line in r_java.splitlines():
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
    if m and kind != 'styleable':
        pinned[(kind, m.group(1))] = int(m.group(2), 0)

shipped = {}
for path in glob.glob(f'{RES}/*/*'):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    name = os.path.basename(path).split('.')[0]
    if folder != 'values':
        shipped[(folder, name)] = name
        if path.endswith('.xml'):
            shipped.update((('id', i), i) for i in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
        continue
    if os.path.basename(path) in ('public.xml', 'ids.xml'):
        continue
    for el in ET.parse(path).getroot().iter():
        n = el.get('name')
        if n is None or el.tag == 'item' and el.get('type') is None:
            continue
        t = {'string-array': 'array', 'integer-array': 'array', 'item': el.get('type')}.get(el.tag, el.tag)
        if t != 'declare-styleable' and ':' not in n:
            shipped[(t, n.replace('.', '_'))] = n

used_ids = set()
for path in glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True):
    used_ids.update(re.findall(r'\bR\.id\.(\w+)', open(path, encoding='utf-8').read()))
ids = sorted(i for i in used_ids if ('id', i) in pinned)
shipped.update((('id', i), i) for i in ids)

with open(f'{RES}/values/ids.xml', 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.writelines(f'    <item type="id" name="{i}"/>\n' for i in ids)
    f.write('</resources>\n')
with open(f'{RES}/values/public.xml', 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(pinned.items(), key=lambda e: e[1]):
        if (t, n) in shipped:
            f.write(f'    <public type="{t}" name="{shipped[(t, n)]}" id="0x{v:08x}"/>\n')
    f.write('</resources>\n')
