// Page script that the generated menu markup calls.
function findFrame(w, name) {
  try { if (w.frames[name]) return w.frames[name]; } catch (e) {}
  for (var i = 0; i < w.frames.length; i++) {
    var f = findFrame(w.frames[i], name);
    if (f) return f;
  }
  return null;
}
// Opens a menu link in its target frame; a link without a URL opens the function page.
function selectMenu(a, id, name) {
  var url = a.getAttribute('href');
  if (!url || url == '#') url = 'ccmsNoFrame.jsf?menuid=' + id + '&menuname=' + encodeURIComponent(name);
  var w = findFrame(top, a.getAttribute('target') || 'ccms_operate_iframe');
  (w || window).location.href = url;
}
function logout() {
  document.getElementById('main:logout').click();
}
var shownMenu = null;
function getPos(el, side) {
  var pos = 0;
  for (; el; el = el.offsetParent) pos += side == 'Left' ? el.offsetLeft : el.offsetTop;
  return pos;
}
function expandMenu(el, id, x, y) {
  if (shownMenu && shownMenu.id != id) shownMenu.style.display = 'none';
  shownMenu = document.getElementById(id);
  if (x != null) { shownMenu.style.left = x + 'px'; shownMenu.style.top = y + 'px'; }
  shownMenu.style.display = 'block';
}
function hideMe() {
  if (shownMenu) shownMenu.style.display = 'none';
}
function menuItemOver(td) {
  td.style.backgroundColor = '#DDE6F8';
}
