-- main.lua of an example app: asks for the review flow and launches it once it is ready.
local reviewPopUp = require "plugin.reviewPopUp"

-- Before init, show does nothing.
reviewPopUp.show(function(event) print("early show: " .. event.status) end)

reviewPopUp.init(function(event)
	print("init: " .. event.status, event.error or "")
	if event.status == "ready" then
		reviewPopUp.show(function(event) print("show: " .. event.status, event.error or "") end)
	end
end)
