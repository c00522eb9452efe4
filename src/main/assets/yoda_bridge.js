/* Page side of the Yoda bridge (web view side), loaded into trusted pages by the app.
   yoda.invoke(namespace, name, params, callback) calls the app; callback gets the result object.
   yoda.on(type, listener) / yoda.off(type, listener) listen for events the app sends. */
(function () {
  if (window.yoda && window.yoda.__installed__) { return; }
  var callbacks = {};
  var listeners = {};
  var seq = 0;
  window.__yodaBridgeCallback__ = function (id, result) {
    var cb = callbacks[id];
    if (cb) { delete callbacks[id]; cb(result); }
  };
  window.__yodaBridgeEvent__ = function (type, data) {
    var list = (listeners[type] || []).slice();
    for (var i = 0; i < list.length; i++) { list[i](data); }
  };
  function invoke(namespace, name, params, callback) {
    var id = 'yoda_cb_' + (++seq);
    if (callback) { callbacks[id] = callback; }
    window.__yodaBridge__.invoke(namespace, name, JSON.stringify(params || {}), id);
  }
  window.yoda = {
    __installed__: true,
    invoke: invoke,
    on: function (type, listener) {
      (listeners[type] = listeners[type] || []).push(listener);
      invoke('event', 'addEventListener', {type: type});
    },
    off: function (type, listener) {
      var list = listeners[type] || [];
      var at = list.indexOf(listener);
      if (at >= 0) { list.splice(at, 1); }
      if (list.length === 0) { invoke('event', 'removeEventListener', {type: type}); }
    }
  };
  window.__yodaBridge__.invoke('', 'bridgeReady', '{}', '');
})();
