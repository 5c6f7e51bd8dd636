function target() {
	return {tar_url: document.getElementById('tar_url').value.replace(/\/$/, ''), tar_app: document.getElementById('tar_app').value};
}

function query() {
	sn_call('${taskPath}fn/doQueryBackupClient', target(), null, function (rs) {
		sn_show('tree', rs.content);
	});
}

function recover() {
	var params = target();
	params.path = document.getElementById('path').value;
	sn_call('${taskPath}fn/doRecoverClient', params, null, function (rs) {
		sn_show('tree', rs.content);
	});
}
