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
// Hides the new-bulletin notice once its link is followed.
function hiddenBulletinDiv() {
  document.getElementById('callResult').style.display = 'none';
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
// Module page (ccmsModule.jsf): the tree, its popup (加入我的菜单) and My Menu (删除).
var allCount = 0, popupNode = null, popupId = null;
function indentTree() {
  var depth = {}, nodes = document.querySelectorAll('#tree .treeNode');
  for (var i = 0; i < nodes.length; i++) {
    var d = (depth[nodes[i].getAttribute('data-pid')] || 0) + 1;
    depth[nodes[i].getAttribute('data-id')] = d;
    nodes[i].style.paddingLeft = (d - 1) * 16 + 'px';
  }
}
function popupAt(id, el) {
  expandMenu(null, id, getPos(el, 'Left') + 40, getPos(el, 'Top') + el.offsetHeight);
  return false;
}
function setField(id, value) {
  document.getElementById('fav:' + id).value = value;
}
function popupAction(node) {
  hideMe();
  setField('addSysfuncID', node.getAttribute('data-id'));
  setField('addMenuName', node.getAttribute('data-name'));
  setField('addMenuLink', node.getAttribute('data-url'));
  setField('addSequenceID', allCount + 1);
  document.getElementById('fav:add').click();
}
function popMenu(id) {
  popupId = id;
  var ids = document.getElementsByName('sysFuncID');
  for (var i = 0; i < ids.length; i++) if (ids[i].value == id) popupAt('favPopup', ids[i].parentNode);
}
// Deletes the favourite popupId; the rows left are sent in their order as the org lists.
function delMyMenu() {
  hideMe();
  var ids = document.getElementsByName('sysFuncID'), names = document.getElementsByName('menuName');
  var keep = [], keepNames = [], seqs = [];
  for (var i = 0; i < ids.length; i++) {
    if (ids[i].value == popupId) { setField('delSequenceID', i + 1); continue; }
    keep.push(ids[i].value); keepNames.push(names[i].value); seqs.push(keep.length);
  }
  setField('delSysfuncID', popupId);
  setField('orgSysfuncID', keep.join(':'));
  setField('orgMenuName', keepNames.join(':'));
  setField('orgSequenceID', seqs.join(':'));
  document.getElementById('fav:del').click();
}
