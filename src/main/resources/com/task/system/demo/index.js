sn_call('${taskPath}fn/doList', {}, {page: {currentPage: 1, pageSize: 10}, query: {}}, function (rs) {
	var rows = '';
	for (var i = 0; i < rs.content.length; i++) {
		var row = rs.content[i];
		rows += '<tr><td>' + row.D_ID0 + '</td><td>' + row.D_ID1 + '</td><td>' + row.D_ID2 + '</td></tr>';
	}
	document.getElementById('list').innerHTML = rows;
	document.getElementById('total').textContent = rs.page.totalCount;
});
