// The local home page: a search box and the launcher links. A link goes through the app's
// "yjbrowser" bridge when the page has it, else it loads as a norvanex:gourl# address.
(function () {
    var app = document.getElementById('app');
    var form = document.createElement('form');
    var input = document.createElement('input');
    input.type = 'search';
    form.appendChild(input);
    app.appendChild(form);
    function go(url) {
        var target = 'norvanex:gourl#' + encodeURIComponent(url);
        if (window.yjbrowser) {
            window.yjbrowser.go(target);
        } else {
            location.href = target;
        }
    }
    form.onsubmit = function (e) {
        e.preventDefault();
        go('https://m.baidu.com/s?word=' + encodeURIComponent(input.value));
    };
})();
