#!/usr/bin/env python3
"""Builds the question-bank assets of the app from the text files in tools/bank/.

Writes into src/main/assets/:
  base             main bank (SQLite): jk_bank, jk_chapter, jk_chapter_question, jk_bank_count
  essence          learner comments per question (SQLite): essence, version
  slcs             三力测试 bank (SQLite): bank
  bankVersion.json bank date and code, knowledge-point counts
  username.txt     3500 nicknames, one a line
  signs/**.webp    a plain one-colour picture for every sign, cover and 交警手势 named in signs/txt/*.txt
and tools/bank/server.json, the chapters and question fields the stand-in server's categories are computed from.

Run from the project folder: python3 tools/make-bank.py
The app opens the banks through its SQLCipher stand-in, so they are plain SQLite files.
"""
import hashlib
import json
import os
import random
import re
import sqlite3
import struct

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'tools', 'bank')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')

BANK_DATE = '20261201'
BANK_CODE = 1
OLD_DATE = '20240101'   # createTime of most questions
NEW_DATE = '20261120'   # createTime of the questions shown as new (within six months of the bank)

VEHICLES = ['Car', 'Bus', 'Truck', 'Moto']
ALL = ['km1' + v for v in VEHICLES]
ALL4 = ['km4' + v for v in VEHICLES]
ALLMF = ['mf' + v for v in VEHICLES]

# id, name, module keys (AppHelper.getModuleKey), area_ (0 = city), cityName
CHAPTERS = [
    (101, '道路交通安全法律、法规和规章', ALL, 0, ''),
    (102, '道路通行条件及通行规定', ALL, 0, ''),
    (103, '道路交通信号', ALL, 0, ''),
    (104, '安全行车、文明驾驶基础知识', ALL, 0, ''),
    (105, '机动车驾驶操作相关基础知识', ALL, 0, ''),
    (106, '客车专用试题', ['km1Bus'], 0, ''),
    (107, '货车专用试题', ['km1Truck'], 0, ''),
    (108, '摩托车专用试题', ['km1Moto'], 0, ''),
    (109, '北京市地方试题', ALL, 0, '北京市'),
    (401, '违法行为综合判断与案例分析', ALL4, 0, ''),
    (402, '安全行车常识', ALL4, 0, ''),
    (403, '常见交通标志、标线和交警手势辨识', ALL4, 0, ''),
    (404, '驾驶职业道德和文明驾驶常识', ALL4, 0, ''),
    (405, '恶劣气候和复杂道路条件下驾驶常识', ALL4, 0, ''),
    (406, '紧急情况下避险常识', ALL4, 0, ''),
    (407, '交通事故救护及常见危化品处置常识', ALL4, 0, ''),
    (121, '满分学习·法律法规与通行规定', ALLMF, 0, ''),
    (122, '满分学习·交通信号与安全驾驶', ALLMF, 0, ''),
    (123, '满分学习·文明驾驶与应急处置', ALLMF, 0, ''),
]
# 满分学习 (kmType 12) chapters take their questions from these chapters
MF_FROM = {121: [101, 102, 401], 122: [103, 104, 105, 402, 403], 123: [404, 405, 406, 407]}

KEYS = [k + v for v in VEHICLES for k in ('km1', 'km4', 'mf')]
LETTERS = 'ABCD'
BIT = {'A': 16, 'B': 32, 'C': 64, 'D': 128}


def lines(name):
    with open(os.path.join(SRC, name), encoding='utf-8') as f:
        return [l.rstrip('\n') for l in f if l.strip() and not l.startswith('#')]


def build_questions():
    skills = dict(l.split('|', 1) for l in lines('skills.txt'))
    rnd = random.Random(20261201)
    questions = []   # dicts with the jk_bank columns plus 'chapter' and 'source'
    next_id = {'km1': 10001, 'km4': 40001}
    per_chapter = {}

    def add(q, chapter, source):
        subject = 'km1' if chapter < 400 else 'km4'
        q['id'] = next_id[subject]
        next_id[subject] += 1
        per_chapter[chapter] = per_chapter.get(chapter, 0) + 1
        q.update(chapter=chapter, source=source, label=per_chapter[chapter],
                 difficulty=rnd.randint(1, 5), wrongRate=round(rnd.uniform(5, 65), 2),
                 createTime=NEW_DATE if rnd.random() < 0.12 else OLD_DATE,
                 # the skill read aloud (jk/skill/m<id>.mp3), and an animation for questions with a picture
                 skillAnim='jk/skill/anim/%d.gif' % q['id'] if q['mediaUrl'] else '', skillAudioM='m%d.mp3' % q['id'],
                 readPath='m1', skillQuestionKey='')
        questions.append(q)

    for n, line in enumerate(lines('facts.txt')):
        fid, chapter, group, stem, answer, wrong = line.split('|')
        chapter = int(chapter)
        wrong = wrong.split(';')
        assert '（）' in stem and len(wrong) == 3, fid
        tip = skills[group]
        right = stem.replace('（）', answer)
        media = 'jk/bank/img/%s.webp' % fid.lower() if group == 'BZ' else ''
        # single choice: the answer takes place n % 4
        choices = list(wrong)
        choices.insert(n % 4, answer)
        add(dict(optionType=1, question=stem.replace('（）', '（　）'), mediaUrl=media,
                 optionA=choices[0], optionB=choices[1], optionC=choices[2], optionD=choices[3],
                 answer=BIT[LETTERS[n % 4]], officialExpl=right,
                 conciseExplain='本题答案是“%s”。' % answer,
                 skill='%s。本题选“%s”。' % (tip, answer), skillAnswerKey=answer), chapter, fid)
        # true/false: every other fact states the first distractor and is wrong
        true = n % 2 == 0
        add(dict(optionType=0, question=right if true else stem.replace('（）', wrong[0]), mediaUrl=media,
                 optionA='正确', optionB='错误', optionC='', optionD='',
                 answer=16 if true else 32,
                 officialExpl=right if true else '本题说法错误。正确的说法是：' + right,
                 conciseExplain='本题说法正确。' if true else '本题说法错误，应为“%s”。' % answer,
                 skill='%s。本题%s。' % (tip, '正确' if true else '错误'),
                 skillAnswerKey='正确' if true else '错误'), chapter, fid)

    for line in lines('multi.txt'):
        mid, chapter, text, choices, right, expl = line.split('|')
        choices = choices.split(';')
        assert len(choices) == 4, mid
        add(dict(optionType=2, question=text, mediaUrl='jk/bank/img/%s.webp' % mid.lower() if mid in ('M13', 'M14') else '',
                 optionA=choices[0], optionB=choices[1], optionC=choices[2], optionD=choices[3],
                 answer=sum(BIT[c] for c in right), officialExpl=expl,
                 conciseExplain='本题答案是%s。' % right,
                 skill='%s。本题选%s。' % (skills['MC'], right), skillAnswerKey=right), int(chapter), mid)
    return questions


def chapter_members(questions):
    members = {c[0]: [] for c in CHAPTERS}
    for q in questions:
        members[q['chapter']].append(q['id'])
    for mf, sources in MF_FROM.items():
        members[mf] = [q['id'] for q in questions if q['chapter'] in sources]
    return members


def java_round(x):
    return int(x + 0.5) if x >= 0 else -int(-x + 0.5)


def check_exam_quotas(questions, members):
    """Replays QuestionDatabase.getOptionTypeExamSize and selectExamRandom: every chapter's share of a
    mock exam must be available, or the app fails while drawing the exam."""
    types = {q['id']: q['optionType'] for q in questions}
    by_key = {}
    for cid, name, keys, area, city in CHAPTERS:
        for k in keys:
            by_key.setdefault(k, []).append((cid, city))
    for key in KEYS:
        km = 12 if key.startswith('mf') else int(key[2])
        vehicle = key[3:] if km != 12 else key[2:]
        motor, busy = vehicle == 'Moto', vehicle in ('Bus', 'Truck')
        if km == 12:
            need = (20, 30, 0) if motor else (40, 40, 20) if busy else (40, 60, 0)
        elif km == 4:
            need = (20, 20, 10)
        else:
            need = (20, 30, 0) if motor else (40, 60, 0)
        for learn_city in ('', '上海市', '北京'):
            chapters = [c for c, city in by_key[key] if city == '' or learn_city in city]
            counts = {c: [sum(1 for i in members[c] if types[i] == t) for t in range(3)] for c in chapters}
            for t in range(3):
                if need[t] == 0:
                    continue
                total = sum(counts[c][t] for c in chapters)
                biggest = None
                for c in chapters:
                    if biggest is None or counts[c][t] > counts[biggest][t]:
                        biggest = c
                share = {}
                for c in chapters:
                    if c != biggest:
                        share[c] = max(1, java_round(counts[c][t] * need[t] / total))
                share[biggest] = need[t] - sum(share.values())
                for c in chapters:
                    if not 0 <= share[c] <= counts[c][t]:
                        raise SystemExit('%s city=%r type %d: chapter %d has %d questions for a share of %d'
                                         % (key, learn_city, t, c, counts[c][t], share[c]))


def write_base(questions, members, path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript('''
        CREATE TABLE android_metadata (locale TEXT);
        INSERT INTO android_metadata VALUES ('zh_CN');
        CREATE TABLE jk_bank (id INTEGER PRIMARY KEY, label INTEGER, difficulty INTEGER, wrongRate REAL,
            optionType INTEGER, mediaUrl TEXT, question TEXT, optionA TEXT, optionB TEXT, optionC TEXT,
            optionD TEXT, answer INTEGER, officialExpl TEXT, conciseExplain TEXT, skill TEXT, skillAnim TEXT,
            skillQuestionKey TEXT, skillAnswerKey TEXT, skillAudioM TEXT, readPath TEXT, createTime TEXT);
        CREATE TABLE jk_chapter_question (chapterId INTEGER, questionId INTEGER);
        CREATE INDEX jk_chapter_question_chapter ON jk_chapter_question (chapterId);
    ''')
    db.execute('CREATE TABLE jk_chapter (id_ INTEGER PRIMARY KEY, name_ TEXT, area_ INTEGER, cityName TEXT, '
               'count0_ INTEGER, count1_ INTEGER, count2_ INTEGER, %s)' % ', '.join(k + ' INTEGER' for k in KEYS))
    columns = ['id', 'label', 'difficulty', 'wrongRate', 'optionType', 'mediaUrl', 'question', 'optionA', 'optionB',
               'optionC', 'optionD', 'answer', 'officialExpl', 'conciseExplain', 'skill', 'skillAnim',
               'skillQuestionKey', 'skillAnswerKey', 'skillAudioM', 'readPath', 'createTime']
    db.executemany('INSERT INTO jk_bank (%s) VALUES (%s)' % (','.join(columns), ','.join('?' * len(columns))),
                   [[q[c] for c in columns] for q in questions])
    types = {q['id']: q['optionType'] for q in questions}
    for cid, name, keys, area, city in CHAPTERS:
        ids = members[cid]
        counts = [sum(1 for i in ids if types[i] == t) for t in range(3)]
        db.execute('INSERT INTO jk_chapter (id_, name_, area_, cityName, count0_, count1_, count2_, %s) '
                   'VALUES (?, ?, ?, ?, ?, ?, ?, %s)' % (','.join(KEYS), ','.join('?' * len(KEYS))),
                   [cid, name, area, city] + counts + [1 if k in keys else 0 for k in KEYS])
        db.executemany('INSERT INTO jk_chapter_question VALUES (?, ?)', [(cid, i) for i in ids])
    # the bank's questions in each module key's nationwide chapters, counted from the chapters as they are now,
    # so the totals follow the questions an update adds (QuestionDatabase.refreshQuestionCount reads them)
    db.execute('CREATE VIEW jk_bank_count AS ' + ' UNION ALL '.join(
        "SELECT %d AS id, '%s' AS name, (SELECT count(DISTINCT q.questionId) FROM jk_chapter_question q "
        "JOIN jk_chapter c ON c.id_ = q.chapterId JOIN jk_bank b ON b.id = q.questionId "
        "WHERE c.%s = 1 AND c.cityName = '') AS count" % (n, key, key)
        for n, key in enumerate(KEYS, 1)))
    db.commit()
    db.execute('VACUUM')
    db.close()


def write_essence(questions, path):
    by_source = {}
    for q in questions:
        by_source.setdefault(q['source'], []).append(q['id'])
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript('''
        CREATE TABLE android_metadata (locale TEXT);
        INSERT INTO android_metadata VALUES ('zh_CN');
        CREATE TABLE essence (id_ INTEGER PRIMARY KEY, key_ TEXT, time_ INTEGER, content_ TEXT, count_ INTEGER, top_ INTEGER);
        CREATE INDEX essence_key ON essence (key_);
        CREATE TABLE version (ver_ TEXT);
    ''')
    db.execute('INSERT INTO version VALUES (?)', (BANK_DATE,))
    time = 1700000000
    for line in lines('essence.txt'):
        source, top, count, text = line.split('|')
        for qid in by_source[source]:
            # the app looks comments up by ErrorMessages.digest("mailuo_" + questionId + "_yqjk") (MD5, hex)
            key = hashlib.md5(('mailuo_%d_yqjk' % qid).encode('utf-8')).hexdigest()
            time += 86400 * 3 + 3671
            db.execute('INSERT INTO essence (key_, time_, content_, count_, top_) VALUES (?, ?, ?, ?, ?)',
                       (key, time, text, int(count), int(top)))
    db.commit()
    db.close()


def write_slcs(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript('''
        CREATE TABLE android_metadata (locale TEXT);
        INSERT INTO android_metadata VALUES ('zh_CN');
        CREATE TABLE bank (id INTEGER PRIMARY KEY, optionType INTEGER, mediaUrl TEXT, question TEXT, optionA TEXT,
            optionB TEXT, optionC TEXT, optionD TEXT, answer INTEGER, skill TEXT, skillAudioM TEXT);
    ''')
    for n, line in enumerate(lines('sanli.txt'), 1):
        kind, text, choices, right, picture, skill = line.split('|')
        choices = choices.split(';') if choices else ['正确', '错误', '', '']
        answer = sum(BIT[c] for c in right)
        db.execute('INSERT INTO bank VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
                   (n, int(kind), 'jk/sanli/img/%d.webp' % n if picture == '1' else '', text, *choices, answer,
                    skill, 'm%d.mp3' % n))
    db.commit()
    db.close()


def write_version(questions, members, path):
    # knowledge points per vehicle and subject: the distinct skill tips (knowledgeCount order of BeanBankVersion)
    tips = {q['id']: q['skill'].split('。')[0] for q in questions}
    counts = []
    for vehicle in VEHICLES:
        for km in ('km1', 'km4'):
            ids = {i for cid, name, keys, area, city in CHAPTERS if km + vehicle in keys and city == ''
                   for i in members[cid]}
            counts.append(len({tips[i] for i in ids}))
    with open(path, 'w', encoding='utf-8') as f:
        json.dump({'code': BANK_CODE, 'date': BANK_DATE, 'knowledgeCount': counts}, f, ensure_ascii=False)
        f.write('\n')


def write_server(questions, members, path):
    """What the stand-in server (stubs/server/stubserver/Bank.java) computes its question categories from: the
    chapters with their module keys, city and questions, and per question the fields its rules read (the skill
    as its first sentence, the tip that questions of one skill share)."""
    chapters = [dict(id=cid, name=name, keys=keys, city=city, qIds=members[cid]) for cid, name, keys, area, city in CHAPTERS]
    rows = [dict(id=q['id'], difficulty=q['difficulty'], wrongRate=q['wrongRate'], createTime=q['createTime'],
                 skill=q['skill'].split('。')[0]) for q in questions]
    with open(path, 'w', encoding='utf-8') as f:
        f.write('{"chapters": [\n%s],\n"questions": [\n%s]}\n' % tuple(
            ',\n'.join(json.dumps(x, ensure_ascii=False) for x in items) for items in (chapters, rows)))


def write_usernames(path):
    surnames = ('王李张刘陈杨黄赵吴周徐孙马朱胡郭何高林罗郑梁谢宋唐许韩冯邓曹彭曾肖田董袁潘于蒋蔡余杜叶程苏魏吕丁任沈姚卢姜'
                '崔钟谭陆汪范金石廖贾夏韦付方白邹孟熊秦邱江尹薛闫段雷侯龙史陶黎贺顾毛郝龚邵万钱严覃武戴莫孔向汤')
    endings = ['同学', '师傅', '老师', '先生', '女士', '小哥', '大姐', '学员']
    given = '伟芳娜敏静丽强磊军洋勇艳杰娟涛明超秀霞平刚桂英华玉兰萍鹏辉'
    names = []
    for s in surnames:
        for e in endings:
            names.append(s + e)
        names.append('小' + s)
        names.append('老' + s)
    for s in surnames:
        for g in given:
            names.append(s + g)
    names = list(dict.fromkeys(names))[:3500]
    assert len(names) == 3500, len(names)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('\n'.join(names) + '\n')


def webp(width, height, rgb):
    """A lossless WebP (VP8L) of one colour: every prefix code has a single symbol, so the pixels take no bits."""
    bits, acc, n = bytearray(), 0, 0

    def put(value, count):
        nonlocal acc, n
        for i in range(count):
            acc |= ((value >> i) & 1) << n
            n += 1
            if n == 8:
                bits.append(acc)
                acc, n = 0, 0

    put(0x2f, 8)
    put(width - 1, 14)
    put(height - 1, 14)
    put(0, 1)   # no alpha
    put(0, 3)   # version 0
    put(0, 1)   # no transform
    put(0, 1)   # no colour cache
    put(0, 1)   # no meta prefix codes
    red, green, blue = rgb
    for symbol in (green, red, blue, 255, 0):   # green, red, blue, alpha, distance
        put(1, 1)   # simple code
        put(0, 1)   # of one symbol
        if symbol < 2:
            put(0, 1)
            put(symbol, 1)
        else:
            put(1, 1)
            put(symbol, 8)
    if n:
        bits.append(acc)
    data = bytes(bits) + (b'\0' if len(bits) % 2 else b'')
    chunk = b'VP8L' + struct.pack('<I', len(bits)) + data
    return b'RIFF' + struct.pack('<I', 4 + len(chunk)) + b'WEBP' + chunk


SIGN_COLOURS = {'cover': (0x90, 0xA4, 0xAE), 'signs_jtbz_jg': (0xFF, 0xC1, 0x07), 'signs_jtbz_jl': (0xE5, 0x39, 0x35),
                'signs_jtbz_zs': (0x1E, 0x88, 0xE5), 'signs_jtbz_zl': (0x43, 0xA0, 0x47), 'signs_jtbx': (0x9E, 0x9E, 0x9E),
                'signs_ybzsd': (0x37, 0x47, 0x4F), 'signs_jjss': (0x29, 0xB6, 0xF6)}


def write_signs():
    txt = os.path.join(ASSETS, 'signs', 'txt')
    pictures = set()
    for line in open(os.path.join(txt, 'signs.txt'), encoding='utf-8').read().split('\n'):
        if line:
            pictures |= {('cover', c) for c in line.split('|')[4].split(',')}
    for line in open(os.path.join(txt, 'signs_jtbz.txt'), encoding='utf-8').read().split('\n'):
        if line:
            fields = line.split('|')
            pictures |= {(fields[1], c) for c in fields[4].split(',')}
    for name in os.listdir(txt):
        folder = name[:-4]
        if folder in ('signs', 'signs_jtbz'):
            continue
        for line in open(os.path.join(txt, name), encoding='utf-8').read().split('\n'):
            if line:
                pictures.add((folder, line.split('|')[2]))
    for folder, picture in sorted(pictures):
        where = os.path.join(ASSETS, 'signs', 'signs_jtbz' if folder.startswith('signs_jtbz_') else '', folder)
        os.makedirs(where, exist_ok=True)
        with open(os.path.join(where, picture + '.webp'), 'wb') as f:
            f.write(webp(96, 96, SIGN_COLOURS[folder]))
    return len(pictures)


def main():
    questions = build_questions()
    members = chapter_members(questions)
    check_exam_quotas(questions, members)
    os.makedirs(ASSETS, exist_ok=True)
    write_base(questions, members, os.path.join(ASSETS, 'base'))
    write_essence(questions, os.path.join(ASSETS, 'essence'))
    write_slcs(os.path.join(ASSETS, 'slcs'))
    write_version(questions, members, os.path.join(ASSETS, 'bankVersion.json'))
    write_server(questions, members, os.path.join(SRC, 'server.json'))
    write_usernames(os.path.join(ASSETS, 'username.txt'))
    pictures = write_signs()
    print('questions: %d, chapters: %d, sign pictures: %d' % (len(questions), len(CHAPTERS), pictures))


if __name__ == '__main__':
    main()
