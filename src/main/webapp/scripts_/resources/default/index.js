// 默认脚本：调用任务的处理方法（url 相对于页面的 base），有 body 时以 JSON 发送
function sn_call(url, params, body, callback) {
	var form = [];
	for (var k in params) {
		form.push(encodeURIComponent(k) + '=' + encodeURIComponent(params[k]));
	}
	var xhr = new XMLHttpRequest();
	xhr.open('POST', body ? url + '?' + form.join('&') : url);
	xhr.setRequestHeader('Accept', 'application/json');
	xhr.setRequestHeader('Content-Type', body ? 'application/json' : 'application/x-www-form-urlencoded');
	xhr.onload = function () {
		callback(JSON.parse(xhr.responseText));
	};
	xhr.send(body ? JSON.stringify(body) : form.join('&'));
}

function sn_show(id, data) {
	document.getElementById(id).textContent = typeof data === 'string' ? data : JSON.stringify(data, null, 2);
}
