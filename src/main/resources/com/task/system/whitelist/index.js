function list() {
	sn_call('${taskPath}fn/dogetIpList', {}, null, function (rs) {
		sn_show('list', rs.content);
	});
}

function save(op) {
	var params = {ip: document.getElementById('ip').value, type: document.getElementById('type').value, op: op};
	sn_call('${taskPath}fn/saveIpList', params, null, list);
}

list();
