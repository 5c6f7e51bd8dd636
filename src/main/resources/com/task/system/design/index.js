sn_call('${taskPath}fn/doList', {}, null, function (rs) {
	var rows = '';
	for (var i = 0; i < rs.content.length; i++) {
		var row = rs.content[i];
		rows += '<tr><td>' + row.D_FORM_CATEGORY + '</td><td><a href="task/' + row.D_URL + '">打开</a></td>'
			+ '<td><a href="${taskPath}fn/toEdit?className=' + row.D_FORM_CATEGORY + '">编辑</a></td></tr>';
	}
	document.getElementById('list').innerHTML = rows;
});
