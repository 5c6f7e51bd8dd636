function updateUrl() {
	sn_call('${taskPath}fn/doUpdateServerUrl', {url: document.getElementById('url').value}, null, function (rs) {
		sn_show('result', rs.content);
	});
}

function version() {
	sn_call('${taskPath}fn/getVersion', {}, null, function (rs) {
		sn_call('${taskPath}fn/getVersionDesc', rs.content, null, function (desc) {
			sn_show('result', desc.content);
		});
	});
}
