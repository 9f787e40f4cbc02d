#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from R.java.

Every resource that res/ defines is pinned to the id that R.java gives it;
every id of R.java is defined in ids.xml. Run after adding a resource.
"""
import os, re, sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/selvabex/hepin/R.java')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'bool': 'bool',
              'integer': 'integer', 'drawable': 'drawable'}


def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)=(0x[0-9a-f]+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = m.group(2)
    return ids


def defined():
    found = set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split('-')[0]
        path = os.path.join(RES, folder)
        for f in sorted(os.listdir(path)):
            if kind != 'values':
                found.add((kind, f.split('.')[0]))
            elif f not in ('public.xml', 'ids.xml'):
                for el in ET.parse(os.path.join(path, f)).getroot().iter():
                    tag = 'item' if el.tag == 'item' else el.tag
                    t = VALUE_TAGS.get(tag) or (el.get('type') if tag == 'item' and el.get('format') is None else None)
                    if t and el.get('name') and not (tag == 'attr' and el.get('name').startswith('android:')):
                        found.add((t, el.get('name')))
    return found


def main():
    ids = r_ids()
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    missing = []
    for kind, name in sorted(defined()):
        key = (kind, name.replace('.', '_'))
        if key in ids:
            lines.append(f'    <public type="{kind}" name="{name}" id="{ids[key]}"/>')
        else:
            missing.append(key)
    for (kind, name), value in sorted(ids.items()):
        if kind == 'id':
            lines.append(f'    <public type="id" name="{name}" id="{value}"/>')
    lines.append('</resources>')
    with open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8') as out:
        out.write('\n'.join(lines) + '\n')
    with open(os.path.join(RES, 'values/ids.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name) in sorted(ids):
            if kind == 'id':
                out.write(f'    <item type="id" name="{name}"/>\n')
        out.write('</resources>\n')
    for key in missing:
        print('not in R.java: %s/%s' % key, file=sys.stderr)
    return 1 if missing else 0


if __name__ == '__main__':
    sys.exit(main())
