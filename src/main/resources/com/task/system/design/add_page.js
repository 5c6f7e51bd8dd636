function add() {
	sn_call('${taskPath}fn/doAddPage', {className: '${className}', name: document.getElementById('name').value}, null, function (rs) {
		sn_show('result', rs.content);
	});
}
