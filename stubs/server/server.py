#!/usr/bin/env python3
# Stand-in for the app's server (NOT the real one): a small local HTTP server that answers the
# form-encoded POSTs of api.client.DrivingSchoolApi under /new_api/. Master data and driving schools
# come from stubs/server/data/*.json; enquiries, contact messages, logs and device registrations are
# stored as JSON lines under stubs/server/store/ (git-ignored) and can be read back with
# GET /new_api/_stored?kind=<path name>. Start from the project root:
#     python3 stubs/server/server.py [--host 127.0.0.1] [--port 8765] [--store DIR]
import argparse, json, os, re, signal, sys, threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
BASE = "/new_api/"
DATE_FMT = "%Y-%m-%d %H:%M:%S"  # serverDate as the app stores it and sends it back
EMAIL = re.compile(r"^[^@\s]+@[^@\s]+\.[^@\s]+$")
SCHOOL_DEFAULTS = {"groupId": 0, "type": "School", "photo": "", "coverPhoto": "", "tag": "",
                   "isFeatured": 0, "schoolValue": 0, "status": "Enable"}


def load(name):
    with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
        return json.load(f)


MASTER, SCHOOLS = load("master.json"), load("schools.json")


def now():
    return datetime.now().strftime(DATE_FMT)


class Refused(Exception):
    """A form turned down: answered res "false" with the reason as message and content."""


def get(form, key):
    return form.get(key, "").strip()


def need(form, *keys):
    for key in keys:
        if not get(form, key):
            raise Refused(f"{key} is required")
    if get(form, "email") and not EMAIL.match(get(form, "email")):
        raise Refused("email is not valid")


def int_field(form, key):
    need(form, key)
    try:
        return int(get(form, key))
    except ValueError:
        raise Refused(f"{key} must be a number") from None


class Store:
    """JSON-lines files, one per kind (the request path name); device ids are kept per deviceId."""

    def __init__(self, folder):
        self.dir, self.lock, self.devices = folder, threading.RLock(), {}
        os.makedirs(folder, exist_ok=True)
        for kind in DEVICE_KINDS:
            for rec in self.read(kind):
                self.devices[rec["form"].get("deviceId", "")] = rec["id"]

    def file(self, kind):
        return os.path.join(self.dir, kind + ".jsonl")

    def read(self, kind):
        with self.lock:
            if not os.path.exists(self.file(kind)):
                return []
            with open(self.file(kind), encoding="utf-8") as f:
                return [json.loads(line) for line in f if line.strip()]

    def add(self, kind, form, **extra):
        with self.lock, open(self.file(kind), "a", encoding="utf-8") as f:
            f.write(json.dumps({"at": now(), **extra, "form": form}, ensure_ascii=False) + "\n")

    def register(self, kind, form):
        with self.lock:
            dev = get(form, "deviceId")
            if dev not in self.devices:
                self.devices[dev] = str(max(map(int, self.devices.values()), default=0) + 1)
            self.add(kind, form, id=self.devices[dev])
            return self.devices[dev]


def master_detail(store, kind, form):
    state = int_field(form, "stateId")
    cities = [{"status": "Enable", **c} for c in MASTER["city"] if c["stateId"] == state]
    if not cities:
        raise Refused(f"No master data for stateId {state}")
    ids = {c["id"] for c in cities}
    pick = lambda section: [{"status": "Enable", **r} for r in MASTER[section] if r.get("cityId") in ids]
    return {"res": "true", "serverDate": now(), "city": cities, "area": pick("area"),
            "zipCode": pick("zipCode"),
            "paymentMode": [{"status": "Enable", **p} for p in MASTER["paymentMode"]]}


def schools_by_city(store, kind, form):
    city = int_field(form, "cityId")
    try:  # only schools changed after the posted serverDate; none posted = all of them
        after = datetime.strptime(get(form, "serverDate"), DATE_FMT) if get(form, "serverDate") else None
    except ValueError:
        raise Refused("serverDate must look like yyyy-MM-dd HH:mm:ss") from None
    rows = [s for s in SCHOOLS if s["cityId"] == city]
    out = [{**SCHOOL_DEFAULTS, **{k: v for k, v in s.items() if k != "modified"}, "rowNumber": n + 1}
           for n, s in enumerate(rows)
           if after is None or datetime.strptime(s["modified"], DATE_FMT) > after]
    return {"res": "true", "serverDate": now(), "drivingSchools": out}


def school_enquiry(store, kind, form):
    need(form, "stateId", "city", "schoolName", "address", "name", "mobile")
    store.add(kind, form)
    return {"res": "true", "message": "Thank you, we will contact you soon about listing the school."}


def city_enquiry(store, kind, form):
    need(form, "stateId", "city", "name")
    if not (get(form, "email") or get(form, "mobile")):
        raise Refused("email or mobile is required")
    store.add(kind, form)
    return {"res": "true", "message": "Thank you, we will let you know when your city is added."}


def contact(store, kind, form):
    need(form, "name", "email", "city", "message")
    store.add(kind, form)
    text = "Thank you for contacting us. We will get back to you soon."
    return {"res": "true", "content": text, "message": text}


def device(store, kind, form):
    need(form, "deviceId")
    return {"res": "true", "id": store.register(kind, form)}


def log(store, kind, form):
    store.add(kind, form)
    return {"res": "true"}


DEVICE_KINDS = ("setGCMToken_update", "set_fcm_token")
ROUTES = {"get_driving_school_master_detail": master_detail, "get_driving_school_by_cities": schools_by_city,
          "driving_school_enquiry": school_enquiry, "city_enquiry": city_enquiry, "contact_master": contact,
          "save_driving_school_search_log": log, "save_driving_school_action_log": log,
          **{k: device for k in DEVICE_KINDS}}
STORED_KINDS = [k for k, f in ROUTES.items() if f not in (master_detail, schools_by_city)]


def error(message):
    return {"res": "false", "message": message}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def reply(self, code, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self):
        path = urlsplit(self.path).path
        return path[len(BASE):] if path.startswith(BASE) else None

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
        form = {k: v[-1] for k, v in parse_qs(raw, keep_blank_values=True).items()}
        name = self.route()
        if name not in ROUTES:
            return self.reply(404, error(f"Unknown path {urlsplit(self.path).path}"))
        try:
            body = ROUTES[name](self.server.store, name, form)
        except Refused as e:
            body = {"res": "false", "message": str(e), "content": str(e)}
        except Exception as e:  # a broken store file or the like: say so instead of dropping the line
            return self.reply(500, error(f"{type(e).__name__}: {e}"))
        self.reply(200, body)

    def do_GET(self):
        name = self.route()
        if name == "_stored":
            kind = parse_qs(urlsplit(self.path).query).get("kind", [""])[-1]
            if kind not in STORED_KINDS:
                return self.reply(400, error("kind must be one of " + ", ".join(STORED_KINDS)))
            items = self.server.store.read(kind)
            return self.reply(200, {"res": "true", "kind": kind, "count": len(items), "items": items})
        if name in ROUTES:
            return self.reply(405, error(f"{name} takes a form POST"))
        self.reply(404, error(f"Unknown path {urlsplit(self.path).path}"))


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's server (/new_api/).")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--store", default=os.path.join(HERE, "store"), help="folder for received forms")
    args = ap.parse_args()
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.daemon_threads = True
    server.store = Store(args.store)

    def stop(signum, frame):
        raise SystemExit(0)
    signal.signal(signal.SIGTERM, stop)
    print(f"serving http://{args.host}:{server.server_port}{BASE} (store: {args.store})",
          file=sys.stderr, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        print("stopped", file=sys.stderr, flush=True)


if __name__ == "__main__":
    main()
