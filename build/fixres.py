#!/usr/bin/env python3
"""Rewrites unpacked library res/ folders into the forms that Debian's aapt (v1) reads.

- a declare-styleable may not give a format to a framework attribute: drop `format` from `android:` attrs;
- `<id name="x"/>` is written `<item type="id" name="x"/>`;
- forward references `@id/x` in layouts are written `@+id/x`;
- `android:lStar` (API 31) is unknown to the framework-res.apk that aapt includes: it is dropped
  (build/prepare.sh gives R the `ColorStateListItem_android_lStar` index back);
- `<macro>` values are written in where `@macro/…` refers to them.
"""
import os, re, sys

def fix(root):
    macros = {}
    files = []
    for d, _, names in os.walk(root):
        for n in names:
            if n.endswith('.xml'):
                p = os.path.join(d, n)
                files.append(p)
                if os.path.basename(d).startswith('values'):
                    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding='utf-8').read(), re.S):
                        macros[m.group(1)] = m.group(2).strip()
    for p in files:
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)', r'\1\2', s)
        t = re.sub(r'(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"', r'\1', t)
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
        for _ in range(5):
            t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
        if '/layout' in p:
            t = re.sub(r'"@id/', '"@+id/', t)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)

for root in sys.argv[1:]:
    fix(root)
