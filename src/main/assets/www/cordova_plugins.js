cordova.define('cordova/plugin_list', function(require, exports, module) {
  // the app's plugins have no JS modules: the page calls them with cordova.exec
  module.exports = [];
  module.exports.metadata = {};
});
