/*
 * Part of the small replacement book server (not the real one): shared script of the remote store pages. It reads
 * the page's query through PAGEINFO, asks the book API, shows the books and talks to the app through the
 * MIDDLE_WARE bridge (every page sends I_AM_READY once shown).
 */
var API = 'http://www.reader.example:8096/4GReadAPP/';

function param(name) {
  var url = window.PAGEINFO ? PAGEINFO.GET_QUERY_STRING() : location.href;
  var q = url.indexOf('?') < 0 ? '' : url.substring(url.indexOf('?') + 1);
  var parts = q.split('&');
  for (var i = 0; i < parts.length; i++) {
    if (parts[i].indexOf(name + '=') == 0) {
      var v = parts[i].substring(name.length + 1).replace(/\+/g, ' ');
      try { return decodeURIComponent(v); } catch (e) { return v; }
    }
  }
  return '';
}

function uid() { return window.GL ? GL.getUserId() : '0'; }
function ch() { return window.GL ? GL.getChannel() : '0'; }

function send(cmd, obj) {
  if (window.MIDDLE_WARE) MIDDLE_WARE.sendMsgToAndroid(cmd, obj ? JSON.stringify(obj) : '');
}
function ready() { send('I_AM_READY'); }
function openPage(path) { send('OPEN_VIEW_WITH_URL', { url: path }); }
function openBook(id, opname) {
  openPage('detail.html?url=' + API + 'book/info/' + uid() + '/' + ch() + '/' + id + '/' + opname);
}

/** GETs JSON; done gets the answer, or null when it failed or its datastate is not "1". */
function get(url, done) {
  var x = new XMLHttpRequest();
  x.onreadystatechange = function () {
    if (x.readyState != 4) return;
    var o = null;
    try { o = x.status == 200 ? JSON.parse(x.responseText) : null; } catch (e) { }
    done(o && o.datastate == '1' ? o : null);
  };
  x.open('GET', url, true);
  x.send();
}

function el(tag, text, click) {
  var e = document.createElement(tag);
  if (text) e.textContent = text;
  if (click) e.onclick = click;
  return e;
}

function showBooks(box, books, failed) {
  box.innerHTML = '';
  if (failed) { box.appendChild(el('p', '加载失败，下拉刷新重试')); return; }
  if (!books || !books.length) { box.appendChild(el('p', '没有找到图书')); return; }
  for (var i = 0; i < books.length; i++) (function (b) {
    var row = el('div', null, function () { openBook(b.b_id, b.b_opname); });
    row.style.cssText = 'padding:8px 0;border-bottom:1px solid #ddd';
    row.appendChild(el('b', b.b_name));
    row.appendChild(el('span', ' ' + (b.b_author || '')));
    row.appendChild(el('div', b.rb_desc || b.b_info || ''));
    box.appendChild(row);
  })(books[i]);
}

/** A page that lists the books of one server answer under a title. */
function listPage(title, url) {
  document.getElementById('title').textContent = title;
  get(url, function (o) {
    showBooks(document.getElementById('list'), o ? o.books : null, !o);
    ready();
  });
}

/** Replies of the app (GET_UNREAD_INFO); pages that ask for one define their own. */
function receiveMsgFromAndroid(cmd, json) { }
