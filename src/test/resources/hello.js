// Example app: a button whose click sets the text of a text view
function OnCreate() {
	console.log("Hello from OnCreate");
	txt = _Create("TextViewIF", "Press the button", "");
	btn = _Create("ButtonIF", "Press me", "");
	btn.Call("setClickAction", "OnClick");
}

function OnClick() { txt.Call("setText", "Clicked"); }
