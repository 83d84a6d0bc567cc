/*
 * Pop-up calendar of the dateTime tag. calendar_start(field) shows the "kalendarz" box by the
 * field; a click on a day writes the date into the field as yyyy-MM-dd HH:mm:ss.
 */
var calendar_field = null;
var calendar_year;
var calendar_month;
var calendar_months = ["January", "February", "March", "April", "May", "June", "July",
	"August", "September", "October", "November", "December"];

function calendar_two(n) {
	return (n < 10 ? "0" : "") + n;
}

function calendar_start(field) {
	calendar_field = field;
	var now = new Date();
	var match = /^(\d{4})-(\d{2})/.exec(field.value);
	calendar_year = match ? parseInt(match[1], 10) : now.getFullYear();
	calendar_month = match ? parseInt(match[2], 10) - 1 : now.getMonth();
	var box = document.getElementById("kalendarz");
	var pos = field.getBoundingClientRect();
	box.style.left = (pos.left + window.pageXOffset) + "px";
	box.style.top = (pos.bottom + window.pageYOffset) + "px";
	box.style.visibility = "visible";
	box.style.display = "block";
	calendar_draw();
}

function calendar_close() {
	document.getElementById("kalendarz").style.display = "none";
}

function zm_rok(forward) {
	calendar_year += forward ? 1 : -1;
	calendar_draw();
}

function zm_mie(forward) {
	calendar_month += forward ? 1 : -1;
	if (calendar_month < 0) {
		calendar_month = 11;
		calendar_year--;
	} else if (calendar_month > 11) {
		calendar_month = 0;
		calendar_year++;
	}
	calendar_draw();
}

function calendar_draw() {
	document.getElementById("w_rok").innerHTML = calendar_year;
	document.getElementById("w_mie").innerHTML = calendar_months[calendar_month];
	// Monday is the first day of the week
	var first = (new Date(calendar_year, calendar_month, 1).getDay() + 6) % 7;
	var days = new Date(calendar_year, calendar_month + 1, 0).getDate();
	var html = "<table class=\"days\"><tr><th>Mo</th><th>Tu</th><th>We</th><th>Th</th>"
		+ "<th>Fr</th><th>Sa</th><th>Su</th></tr><tr>";
	for (var i = 0; i < first; i++) {
		html += "<td></td>";
	}
	for (var day = 1; day <= days; day++) {
		html += "<td><a href=\"javascript:calendar_pick(" + day + ")\">" + day + "</a></td>";
		if ((first + day) % 7 == 0 && day < days) {
			html += "</tr><tr>";
		}
	}
	document.getElementById("w_tab").innerHTML = html + "</tr></table>";
}

function calendar_pick(day) {
	// the time already in the field is kept
	var time = /^.{10} (\d{2}:\d{2}:\d{2})$/.exec(calendar_field.value);
	calendar_field.value = calendar_year + "-" + calendar_two(calendar_month + 1) + "-"
		+ calendar_two(day) + " " + (time ? time[1] : "00:00:00");
	calendar_close();
}
