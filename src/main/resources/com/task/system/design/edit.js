var className = '${className}';

function page() {
	return document.getElementById('pages').value;
}

function load() {
	sn_call('${taskPath}fn/doGetContent', {className: className, name: page()}, null, function (rs) {
		document.getElementById('content').value = decodeURIComponent(escape(atob(rs.content)));
	});
}

function save() {
	var content = btoa(unescape(encodeURIComponent(document.getElementById('content').value)));
	sn_call('${taskPath}fn/doSetContent', {className: className, name: page(), content: content}, null, function (rs) {
		sn_show('result', rs.content);
	});
}

function del() {
	sn_call('${taskPath}fn/doDelPage', {className: className, name: page()}, null, function (rs) {
		sn_show('result', rs.content);
	});
}

sn_call('${taskPath}fn/doGetPageList', {className: className}, null, function (rs) {
	var options = '';
	for (var i = 0; i < rs.content.length; i++) {
		options += '<option>' + rs.content[i].name + '</option>';
	}
	document.getElementById('pages').innerHTML = options;
	load();
});
