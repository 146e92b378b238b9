// Script side of the bridge: the app's objects are created and called through prompt(id, cmd)
var _map = {}, _data = {};

// Runs code that the app sends, e.g. a callback with its event data
function _Run(code) { (0, eval)(code); }

// Values the app passes in, e.g. "PID,123"
function SetData(s) { var i = s.indexOf(","); _data[s.substr(0, i)] = s.substr(i + 1); }

// Calls a method of an object ("#0") or of a class ("#ButtonIF"); an object result comes back as an _Obj
function _Call(id, method) {
	var cmd = method;
	for (var n = 2; n < arguments.length; n++) cmd += "\f" + arguments[n];
	var r = prompt(id, cmd);
	if (typeof r == "string" && r.indexOf("Err:") == 0) throw new Error(r.substr(4));
	return (typeof r == "string" && /^#\d+$/.test(r)) ? (_map[r] || new _Obj(r)) : r;
}

function _Obj(id) { this.id = id; _map[id] = this; }
_Obj.prototype.toString = function() { return this.id; };
_Obj.prototype.Call = function() { return _Call.apply(null, [this.id].concat(Array.prototype.slice.call(arguments))); };

// Creates an object of an app class, e.g. _Create("ButtonIF", "Hello", "")
function _Create(cls) { return _Call.apply(null, ["#" + cls, "new"].concat(Array.prototype.slice.call(arguments, 1))); }
